/*
 * Lets the user reposition a presentation relation link among its siblings and turns the chosen
 * position into edit records. initialize builds a merged tree for the target links' roles and
 * parent elements. It replaces the first matching node with a move node that wraps a
 * RelationLinkManipulationInformation plus copies of that node's children, then selects it. The up
 * and down buttons shift that node inside its parent. Each move, each accepted label edit and
 * initialize refresh the button states and rerun validateForms. updateEditInformation then reads
 * the move node's neighbours and computes a new arc order for each target model, while the inner
 * renderer reads the panel's state to draw the moved, replaced and other links differently.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.app.report.util.ReporterMergedRelationLinkUtils;
import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.LabelLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.image.toolbar.ToolBarIcons;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreateHandler;
import com.belnonex.xml.xbrl.swing.tree.DefaultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.CalculationWeightIcon;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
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
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * 関連リンクを階層内で移動するパネル
 */
public class RelationLinkMovePanel 
    extends FormValidationPanel {

    /** 現時点では、プレゼンテーションリンクのみサポート */
    private short linkType;
    
    /** 上に移動のボタン */
    private JButton moveAboveButton;
    
    /** 下に移動のボタン */
    private JButton moveBelowButton;
    
    /** 編集ボタン */
    private JButton editButton;
    
    /** 削除ボタン */
    private JButton removeButton;
    
    /** 設定パネル */
    private RelationLinkSettingPanel settingPanel;
    
    /** エディタビュー */
    private EditorView editorView;
    
    /** 表示のツリー */
    private RelationLinkTree relationLinkTree;
    
    /**
     * Set by initialize and null until then; validateForms reports the form valid while it is
     * null, and the renderer and updateEditInformation read it.
     */
    private TaxonomyEditInformation editInformation;
    
    /** xlink:arcrole */
    private String arcrole;
    
    /** 更新されたフラグ */
    private boolean changed = false;
    
    /** 移動ノード. これはカットされたノードを表す. */
    private DefaultMutableTreeNode moveNode = null;
    

    /**
     * コンストラクタ
     * @param manager
     * @param linkType
     */
    public RelationLinkMovePanel( TaxonomyEditManager manager, short linkType ) {
        // エラー処理
        this.linkType = linkType;
        // Only type 1 (presentation) is accepted, so an instance is always built for parent-child
        // links.
        if ( linkType != 1 ) {
            throw new IllegalArgumentException( "Supported presentation link only" );
        }
        // Maps the link type to the XBRL 2.1 arcrole: 1 parent-child (presentation), 2
        // summation-item (calculation), 3 general-special (definition); updateEditInformation
        // passes it when listing a parent's child models.
        switch ( linkType ) {
            case 1:
                arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
                break;
            case 2:
                arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";
                break;
            case 3:
                arcrole = "http://www.xbrl.org/2003/arcrole/general-special";
                break;
        }
        
        this.setLayout( new BorderLayout() );
        
        JPanel treePanel = new JPanel( new BorderLayout() );
        {
            relationLinkTree = new RelationLinkTree();
            relationLinkTree.setCellRenderer( new MyRelationLinkTreeCellRenderer() );
            // Single selection keeps at most one path selected, and every selection change
            // re-evaluates which move buttons apply.
            DefaultTreeSelectionModel m = new DefaultTreeSelectionModel();
            m.setSelectionMode( DefaultTreeSelectionModel.SINGLE_TREE_SELECTION );
            relationLinkTree.setSelectionModel( m );
            relationLinkTree.addTreeSelectionListener( new TreeSelectionListener() {
                public void valueChanged( TreeSelectionEvent e ) {
                    updateButtonStates();
                }
            });
    
            treePanel.add( new JScrollPane( relationLinkTree ) );
            
            // Each button acts on moveNode, so none of them may fire before initialize has created
            // it.
            moveAboveButton = new JButton( "上に移動" );
            moveAboveButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    moveAbove();
                }
            });
            
            moveBelowButton = new JButton( "下に移動" );
            moveBelowButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    moveBelow();
                }
            });
            
            editButton = new JButton( "preferredLabel属性の変更" );
            editButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    editPreferredLabel();
                }
            });
            
            JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
            buttonPanel.add( moveAboveButton );
            buttonPanel.add( moveBelowButton );
            buttonPanel.add( editButton );
            
            treePanel.add( buttonPanel, BorderLayout.SOUTH );
            
            // Type 3 has neither preferredLabel nor weight to edit, which matches
            // showSettingDialog returning true at once for that type.
            if ( linkType == 3 ) {
                editButton.setVisible( false );
            }
        }
        
        this.add( treePanel );
    
        // The view shows role definitions instead of role URIs and gets verboseLabel and label in
        // that order; the renderer uses entry 0 as the default label role for new elements.
        editorView = new EditorView();
        editorView.setXLinkRoleViewType( EditorView.XLINK_ROLE_VIEW_DEFINITION );
        List< String > roleList = new ArrayList< String >( 2 );
        roleList.add( "http://www.xbrl.org/2003/role/verboseLabel" );
        roleList.add( "http://www.xbrl.org/2003/role/label" );
        editorView.setLabelRoleList( roleList );
        relationLinkTree.setEditorView( editorView );
        
        // One setting panel is built here and reused by every dialog that showSettingDialog opens.
        settingPanel = new RelationLinkSettingPanel( manager.getResourceManager() );
        settingPanel.setEditorView( editorView );
    }
    
    
    /**
     * 初期化する。
     * @param ei
     * @param xlinkRoleList
     */
    public void initialize( TaxonomyEditInformation ei, String[] xlinkRoleList ) {
        // Resetting the flag and the move node lets the same panel be initialized again for
        // another edit.
        editInformation = ei;
        changed = false;
        moveNode = null;
        
        TaxonomySet ts = ei.getTaxonomySet();
        
        List< String > roleList = new ArrayList< String>();
        {
            // Role URIs are collected without duplicates in first-seen order; parent anchors and
            // link informations go into hash sets that are used for lookups.
            RelationLinkModel[] models = ei.getTargetRelationLinkModels();
            
            // 対象モデルのロール、親の要素、リンク情報を集める。
            Set anchorSet = new HashSet( 2 );
            Set targetLiSet = new HashSet( 2 );
            {
                if ( models != null ) {
                    for ( int i = 0; i < models.length; i++ ) {
                        RelationLinkModel m = models[ i ];
                        String r = m.getLinkInformation().getOwnerXLinkDecl().getRole();
                        if ( !roleList.contains( r ) ) {
                            roleList.add( r );
                            
                        }
                        anchorSet.add( m.getParentRelationLink().getAnchor() );
                        targetLiSet.add( m.getLinkInformation() );
                    }
                }
            }
            String[] roleArray = roleList.toArray( new String[ roleList.size() ] );
            // The tree creator is limited to the collected roles and parent anchors, so the tree
            // holds only the networks that the target links belong to.
            TreeCreator treeCreator = ReporterMergedRelationLinkUtils.
                createRelationLinkInformationTreeCreator( ts, roleArray, anchorSet, true );
            
            MyRelationLinkDefultMutableTreeNodeCreator xtnc = 
                new MyRelationLinkDefultMutableTreeNodeCreator( ts, treeCreator );
            
            
            RelationLinkTree rlTree = relationLinkTree;
            // The root node is read right after this, so the nodes searched below are the ones
            // produced through xtnc.
            rlTree.setTreeNodeCreator( xtnc );
            doNothing();
            
            {   // ツリーを作って、移動ノードを作成。
                DefaultMutableTreeNode rn = rlTree.getRootNode();
                // Breadth-first order plus the break below means that only the shallowest, then
                // leftmost, node holding a target link information becomes the move node, even
                // when several targets appear.
                for ( Enumeration enu = rn.breadthFirstEnumeration();
                    enu.hasMoreElements(); ) {
                    DefaultMutableTreeNode nd = ( DefaultMutableTreeNode ) enu.nextElement();
                    Object o = nd.getUserObject();
                    if ( o instanceof LinkModel &&
                        targetLiSet.contains( ( ( LinkModel ) o ).getLinkInformation() ) ) {
                        // The replaced node is kept so that the renderer can still recognise it by
                        // identity.
                        selectedNode = nd;
                        // Reads editInformation, so the assignment at the top of this method must
                        // come first.
                        RelationLinkManipulationInformation rlmi = createManipulationInformation();
                        moveNode = new DefaultMutableTreeNode( rlmi );
                        // 子を追加
                        {
                            // Children are copied rather than re-parented: adding an original
                            // child to moveNode would detach it from nd and shift the indexes this
                            // loop walks by.
                            int ccnt = nd.getChildCount();
                            for ( int i = 0; i < ccnt; i++ ) {
                                DefaultMutableTreeNode cn = 
                                    ( DefaultMutableTreeNode ) nd.getChildAt( i );
                                moveNode.add( copyNodeTree( cn ) );
                            }
                        }
                        
                        // 新しいノードで置き換える
                        DefaultMutableTreeNode pn = ( DefaultMutableTreeNode ) nd.getParent();
                        // Inserting at the old node's index before removing it leaves moveNode in
                        // the same slot; with nd at index 2, moveNode goes to 2, nd shifts to 3
                        // and is then removed.
                        pn.insert( moveNode, pn.getIndex( selectedNode ) );
                        pn.remove( selectedNode );
    
                        // Stops at the first match and leaves the enumeration, which no longer
                        // reflects the changed tree.
                        break;
                    }             
                }
            }
        }

        // パスを展開して選択。
        TreePath tp = new TreePath( moveNode.getPath() ); 
        // The path comes from moveNode, so a matching node must have been found above; selecting
        // it fires the selection listener as well.
        relationLinkTree.expandPath( tp );
        relationLinkTree.setSelectionPath( tp );
        
        // Nodes were changed directly rather than through the tree model, so no model events fire
        // and the UI is rebuilt instead.
        relationLinkTree.updateUI(); // repaint
        
        updateButtonStates();
        validateForms();
    }
    
    
    /** 移動ノードで置き換えられた元のノード。 */
    private DefaultMutableTreeNode selectedNode = null;
    
    
    /**
     * ノードのコピーを作成する。
     * 子ノードもコピーする。
     * @param n
     * @return
     */
    private DefaultMutableTreeNode copyNodeTree( DefaultMutableTreeNode n ) {
        // Recursive deep copy of the node structure; each copy holds the same user object
        // reference as its source, so link models are shared, not duplicated.
        DefaultMutableTreeNode copy = 
            new DefaultMutableTreeNode( n.getUserObject() );
        
        // ツリーコピー
        {
            int ccnt = n.getChildCount();
            for ( int i = 0; i < ccnt; i++ ) {
                DefaultMutableTreeNode cn = 
                    ( DefaultMutableTreeNode ) n.getChildAt( i );
                copy.add( copyNodeTree( cn ) );
            }
        }
        
        return copy;
    }
    
    
    /**
     * 上に移動する。
     */
    private void moveAbove() {
        // Runs only when a previous sibling exists, which the enabled state of the up button
        // guarantees.
        DefaultMutableTreeNode pn = ( DefaultMutableTreeNode ) moveNode.getParent();
        // 前の兄弟の位置に挿入する。
        DefaultMutableTreeNode sb = moveNode.getPreviousSibling();
        // After removal the previous sibling's index is where moveNode must go: with [A, B, M], B
        // is at 1 once M is removed, and inserting at 1 gives [A, M, B].
        pn.remove( moveNode );
        pn.insert( moveNode, pn.getIndex( sb ) );
        // Direct node edits send no model events, so the UI is refreshed and scrolled to the moved
        // node.
        relationLinkTree.updateUI(); // repaint
        relationLinkTree.scrollPathToVisible( new TreePath( moveNode.getPath() ) );
        
        updateButtonStates();
        validateForms();
    }
    
    
    /**
     * 下に移動する。
     */
    private void moveBelow() {
        // Runs only when a next sibling exists, which the enabled state of the down button
        // guarantees.
        DefaultMutableTreeNode pn = ( DefaultMutableTreeNode ) moveNode.getParent();
        // 直ぐ下の兄弟の直ぐ後ろが移動先となる。
        DefaultMutableTreeNode si = moveNode.getNextSibling();
        DefaultMutableTreeNode sb = si;
        if ( sb != null ) {
            sb = sb.getNextSibling();
        }
        pn.remove( moveNode );
        if ( sb != null ) {
            pn.insert( moveNode, pn.getIndex( sb ) );
        } else {
            // With no sibling beyond the next one the node is appended: [M, A] becomes [A, M].
            pn.add( moveNode );
        }
        relationLinkTree.updateUI(); // repaint
        relationLinkTree.scrollPathToVisible( new TreePath( moveNode.getPath() ) );
        
        updateButtonStates();
        validateForms();
    }
    
    
    /**
     * preferredLabel属性を編集する。
     */
    private void editPreferredLabel() {
        // Edits the manipulation information held by the move node in place, so the new label is
        // what the renderer, validateForms and updateEditInformation read afterwards.
        RelationLinkManipulationInformation mi = ( RelationLinkManipulationInformation ) moveNode.getUserObject();
        if ( showSettingDialog( editButton.getText(), mi ) ) {
            // Refreshes only when the dialog was accepted; a cancel leaves the tree and validation
            // as they were.
            relationLinkTree.updateUI(); // preferredLabel の表示を更新する。
            
            updateButtonStates();
            validateForms();
        }
    }
    
    
    /**
     * RelationLinkManipulationInformation を作成する。
     * @return
     */
    private RelationLinkManipulationInformation createManipulationInformation() {
        // Builds the payload of the move node from the edit context, marked as an edit of an
        // existing link.
        RelationLinkManipulationInformation result = 
            new RelationLinkManipulationInformation();
        
        result.setParentElementDecl( ( ElementDecl ) editInformation.getParentRelationLink().getAnchor() );        
        result.setChildElementDecl( editInformation.getTargetElementDecl() );
        result.setLinkType( linkType );
        result.setManipulationType( RelationLinkManipulationInformation.MN_EDIT );
        
        // これを、移動前の preferredLabel と同じにする。
        if ( editInformation.getTargetRelationLinkModels() != null &&
            editInformation.getTargetRelationLinkModels().length > 0 ) {
            // Only the first target model's arc seeds the preferredLabel (presentation) or weight
            // (calculation), so every target starts with that one value.
            Arc a = editInformation.getTargetRelationLinkModels()[ 0 ].getLinkInformation().getArc();
            if ( linkType == 1 ) {
                result.setPreferredLabel( ( ( PresentationArc ) a ).getPreferredLabel() );
            } else if ( linkType == 2 ) {
                result.setWeight( ( ( CalculationArc ) a ).getWeight() );
            }
        }        
        
        return result;
    }
    
    
    /**
     * 編集情報を更新する。
     */
    public void updateEditInformation() {
        // 常時新しく作る。
        editInformation.removeAllRelationLinkManipulations();
        
        // Neighbours in the displayed tree decide the new position; they are matched against the
        // real child list of each network below.
        DefaultMutableTreeNode ps = moveNode.getPreviousSibling();
        DefaultMutableTreeNode ns = moveNode.getNextSibling();

        RelationLinkManipulationInformation mmi = ( RelationLinkManipulationInformation ) moveNode.getUserObject();
        
        // The array is dereferenced without a null check, so the edit information must hold target
        // models here.
        RelationLinkModel[] models = editInformation.getTargetRelationLinkModels();
        // One manipulation is produced per target model, because each network role has its own
        // sibling list and order values.
        for ( int i = 0; i < models.length; i++ ) {        
            RelationLinkModel rlm = models[ i ];
            // 元のネットワークロール
            String role = rlm.getLinkInformation().getOwnerXLinkDecl().getRole();
            
            // 兄弟を取得するため、arcrole に対応する子の RelationLinkModel を取得する。
            LinkModelList list = rlm.getParentRelationLink().getChildModels(
                RelationLink.FILTER_RESOLVING_AND_ORDERING, role, arcrole );
            // Matches a tree sibling to a child model only when the element is the same object and
            // the preferredLabels are equal, with null matching only null.
            RelationLinkModel newPsRLM = null;
            RelationLinkModel newNsRLM = null;
            // Index just after the matched previous sibling; it stays 0 when there is no previous
            // sibling or no match.
            int nsspos = 0;
            if ( ps != null ) {
                // 前の兄弟が、いずれかの「子 RelationLinkModel」と同じかチェックする。
                // 要素だけでなく preferredLabel も同じでなければならない。
                ElementDecl m = ( ElementDecl ) getRelationLink( ps ).getAnchor();
                String lbl = getPreferredLabelOf( ps );
                for ( int j = 0, jlen = list.size(); j < jlen; j++ ) {
                    RelationLinkModel lm = ( RelationLinkModel ) list.get( j );
                    String olbl = getPreferredLabel2( lm );
                    if ( m == lm.getChildRelationLink().getAnchor() && 
                        ( ( lbl == null && olbl == null ) || ( lbl != null && lbl.equals( olbl ) ) ) ) {
                        newPsRLM = lm;
                        nsspos = j + 1;
                        break;
                    }
                } 
            }
            if ( ns != null ) {
                // 次の兄弟は、前の兄弟の次の位置以降から探す。
                ElementDecl m = ( ElementDecl ) getRelationLink( ns ).getAnchor();
                String lbl = getPreferredLabelOf( ns );
                // Searching from nsspos ensures the next sibling is taken from after the previous
                // one in the ordered list, not from an earlier duplicate of the same element.
                for ( int j = nsspos, jlen = list.size(); j < jlen; j++ ) {
                    RelationLinkModel lm = ( RelationLinkModel ) list.get( j );
                    String olbl = getPreferredLabel2( lm );
                    if ( m == lm.getChildRelationLink().getAnchor() && 
                        ( ( lbl == null && olbl == null ) || ( lbl != null && lbl.equals( olbl ) ) ) ) {
                        newNsRLM = lm;
                        break;
                    }
                }
            }
            
            // Worked cases: with a previous order of 5 and no next sibling the new order is 6;
            // with neither sibling it is 1; with both, or with only a next one (lower bound 0),
            // the helper picks a value between the two orders.
            double neworder = 0;
            if ( newPsRLM != null ) { // 兄弟の次に移動の場合
                if ( newNsRLM != null ) { // 兄弟の間に移動の場合
                    neworder = TaxonomyEditUtils.getOrderBetween( 
                        newPsRLM.getLinkInformation().getArc().getOrder(), 
                        newNsRLM.getLinkInformation().getArc().getOrder() );
                } else { // 全部の兄弟の後ろへ移動の場合
                    neworder = newPsRLM.getLinkInformation().getArc().getOrder() + 1;
                }
            } else {
                if ( newNsRLM != null ) { // 全部の兄弟の前への移動の場合
                    neworder = TaxonomyEditUtils.getOrderBetween( 0, 
                        newNsRLM.getLinkInformation().getArc().getOrder() );
                } else { // 兄弟がいない場合 order = 1 になる。
                    neworder = 1;
                }
            }
        
            // 移動先の関連リンク。
            RelationLinkManipulationInformation rmi = 
                new RelationLinkManipulationInformation();
            // The preferredLabel comes from the move node, so a label edited in the dialog applies
            // to every network.
            rmi.setOrder( neworder );
            rmi.setPreferredLabel( mmi.getPreferredLabel() );
            rmi.setXLinkRole( role );
            rmi.setManipulationType( RelationLinkManipulationInformation.MN_EDIT );
            rmi.setParentElementDecl( ( ElementDecl ) rlm.getParentRelationLink().getAnchor() );
            rmi.setChildElementDecl( ( ElementDecl ) rlm.getChildRelationLink().getAnchor() );
            // The type is written as presentation regardless of the field, which is consistent
            // with the constructor accepting only type 1.
            rmi.setLinkType( ( short ) 1 );
            // Attaches the original model so that this edit refers to the existing arc being
            // moved.
            rmi.setRelationLinkModel( rlm );
            editInformation.addRelationLinkManipulation( rmi );
        }
    }
    
    
    /**
     * Gives the arc's preferredLabel for presentation links and null for any other type, so
     * non-presentation siblings compare by element alone.
     */
    private String getPreferredLabel2( LinkModel lm ) {
        String result = null;
        if ( linkType == 1 ) {
            result = ( ( PresentationArc ) lm.getLinkInformation().getArc() ).getPreferredLabel();
        }
        return result;
    }
    
    
    /**
     * ボタンの状態を更新する。
     */
    private void updateButtonStates() {
        // Up is possible only with a previous sibling and down only with a next one; editing is
        // always allowed once a move node exists.
        DefaultMutableTreeNode n = moveNode;
        moveAboveButton.setEnabled( n.getPreviousSibling() != null );
        moveBelowButton.setEnabled( n.getNextSibling() != null );
        editButton.setEnabled( true );
    }
    
    
    /**
     * 設定ダイアログを表示する。
     * @param title
     * @param mi
     * @return OK が押された時に true、他の時は false。
     */
    private boolean showSettingDialog( String title, RelationLinkManipulationInformation mi ) {
        // Type 3 has nothing to set, so it counts as accepted without showing a dialog.
        if ( linkType == 3 ) {
            return true;
        }
        // The shared setting panel is reset for this edit and preloaded with the node's current
        // label and weight before it is shown.
        settingPanel.initialize( linkType, editInformation );
        settingPanel.setSelectedPreferredLabel( mi.getPreferredLabel() );
        settingPanel.setWeight( mi.getWeight() );
        OKCancelDialog optionDialog = new OKCancelDialog( 
            SwingUtils.getFrameAncestor( this ), title, settingPanel );
        optionDialog.setResizable( true );
        optionDialog.pack();
        // The width is fixed at 400 pixels while the height keeps the value computed by pack.
        optionDialog.setSize( 400, optionDialog.getHeight() );
        
        SwingUtils.centeringComponent( optionDialog );
        optionDialog.setVisible( true );
        
        optionDialog.dispose();
        
        // The result is read after setVisible returns and the dialog is disposed; only acceptance
        // copies the panel's values back into mi.
        if ( optionDialog.isAccepted() ) {
            mi.setPreferredLabel( settingPanel.getSelectedPreferredLabel() );
            mi.setWeight( settingPanel.getWeight() );
            return true;
        }
        return false;
    }
    
    
    private void doNothing() {
        
    }
    
    
    /**
     * ノードが持つ {@link com.belnonex.xml.xbrl.xwand.common.RelationLink} を取得する。
     * 取得出来ない場合は null を返す。
     * @param n
     * @return {@link com.belnonex.xml.xbrl.xwand.common.RelationLink}、取得出来ない場合は null
     */
    private RelationLink getRelationLink( DefaultMutableTreeNode n ) {
        // Returns null when the node holds anything other than a LinkModel, such as a role string;
        // the cast assumes the link of a LinkModel is a RelationLink.
        RelationLink result = null;
        Object o = n.getUserObject();
        if ( o instanceof LinkModel ) {
            LinkModel t = ( LinkModel ) o;
            result = ( RelationLink ) t.getLink();
        }
        return result;
    }
    
    
    /**
     * ノードが持つリンクの preferredLabel を取得する。
     * 取得出来ない場合は null を返す。
     * @param n
     * @return preferredLabel、取得出来ない場合は null
     */
    private String getPreferredLabelOf( DefaultMutableTreeNode n ) {
        // Null either when the node holds no LinkModel or when the arc carries no preferredLabel,
        // so callers cannot tell the two apart.
        String result = null;
        Object o = n.getUserObject();
        if ( o instanceof LinkModel ) {
            LinkModel t = ( LinkModel ) o;
            result = getPreferredLabel2( t );
        }
        return result;
    }
    
    
    /** 
     * validate する。
     * 同じ階層に同じ要素（と同じ preferredLabel）があればエラーとする。
     */
    public void validateForms() {
        // Before initialize there is nothing to check, so the form is reported valid.
        if ( editInformation == null ) {
            notifyValid();
            return;
        }
        RelationLinkManipulationInformation mi = ( RelationLinkManipulationInformation ) moveNode.getUserObject();
        ElementDecl e = mi.getChildElementDecl();
        String lbl = mi.getPreferredLabel();
        
        DefaultMutableTreeNode n = moveNode;
        DefaultMutableTreeNode nn = ( DefaultMutableTreeNode ) n.getParent();
        DefaultMutableTreeNode cn = null;
        Object o = null;
        // Scans every sibling under the move node's parent, skipping the move node itself.
        for ( int i = 0, ilen = nn.getChildCount(); i < ilen; i++ ) {
            cn = ( DefaultMutableTreeNode ) nn.getChildAt( i );
            if ( n != cn ) { // 自身は除く
                o = cn.getUserObject();
                // Only siblings holding a RelationLinkModel are compared; other user objects are
                // ignored.
                if ( o instanceof RelationLinkModel ) {
                    RelationLinkModel lm = ( RelationLinkModel ) o;
                    // 要素が一致して且つ preferredLabel も一致する場合は同じノードなので、エラーとする。
                    if ( e == lm.getChildRelationLink().getAnchor() ) {
                        // For non-presentation types a repeated element is an error on its own,
                        // and the check stops at the first conflict.
                        if ( linkType != 1 ) {
                            // 同じノードに同一の要素があってはいけない。
                            notifyValidationResult( new FormValidationEvent( this, 
                                0, "同じ階層に同一の要素を追加することはできません" ) );
                            return;
                        }
                        
                        // プレゼンテーションリンクの場合、同一の preferredLabel ならエラー
                        String pl = ( ( PresentationArc ) lm.getLinkInformation().getArc() ).getPreferredLabel();
                        // The identity test covers both labels being null; for example two
                        // siblings with the same element and no preferredLabel are rejected, while
                        // a null label next to a non-null one passes.
                        if ( lbl == pl || ( lbl != null && lbl.equals( pl ) ) ) {
                            notifyValidationResult( new FormValidationEvent( this, 
                                0, "同じ階層に同一の要素を追加するには、preferredLabelを別にする必要があります" ) );
                            return;
                        }
                    }
                }
                
            }
        }
        
        // Reached only when no sibling conflicts, which clears any earlier error state.
        notifyValid();
    }
    
    
    /**
     * エディタビューを返す。
     * @return エディタビュー
     */
    public EditorView getEditorView() {
        return editorView;
    }
    
    
    /**
     * エディタビューを設定する。
     * @param v エディタビュー
     */
    public void setEditorView( EditorView v ) {
        // Propagates the view to the tree and the setting panel so that all three render labels
        // from the same view.
        editorView = v;
        relationLinkTree.setEditorView( editorView );
        settingPanel.setEditorView( editorView );
    }
    
    
    /**
     * ツリーノードを TreeCreator から生成する。
     * このクラスの createTreeNode() は、ルートノードを返却する。
     */
    private static class MyRelationLinkDefultMutableTreeNodeCreator
        implements DefaultMutableTreeNodeCreator {
       /**
        * Runs the tree creator against a handler whose previous root is handed back to it on each
        * rebuild.
        */
       private TreeCreator treeCreator;
       private DefaultMutableTreeNodeCreateHandler createHandler;    
       
        /**
         * コンストラクタ
         * @param ts
         * @param treeCreator
         */
        public MyRelationLinkDefultMutableTreeNodeCreator( 
            TaxonomySet ts, TreeCreator treeCreator ) {
            // The taxonomy set argument is not stored; only the tree creator is kept.
            this.treeCreator = treeCreator;
            
            createHandler = new DefaultMutableTreeNodeCreateHandler( true );
        }

       
       
        /**
         * Nodeを作成する。 
         * 前回のルートノードはノードプールに追加してから作成する。
         * @return Nodeツリーのルート
         */
        public DefaultMutableTreeNode createTreeNode() {          

            // The previous root is captured before init, which presumably clears the handler's
            // state, so that it can be given to the node pool afterwards.
            DefaultMutableTreeNode savedRootNode = createHandler.getRootNode() ;
        
            createHandler.init();
            
            if( savedRootNode != null ) {
                createHandler.addToNodePool( savedRootNode );
            }

            // The creator fills the handler, and the handler's new root is what the caller
            // receives.
            treeCreator.createTreeNode( createHandler );
           
            
            return createHandler.getRootNode();
        }
    }
    
    
    /**
     * 表示オーバーライド
     */
    private class MyRelationLinkTreeCellRenderer extends RelationLinkTreeCellRenderer {
    
        /**
         * Light blue background that marks the move node when it is not selected.
         */
        private Color COLOR = new Color( 200, 200, 255 );
        
        /** 半透明の描画用 */
        private Composite alphaComp = AlphaComposite.getInstance( 
            AlphaComposite.SRC_OVER, 0.6f );
        
        /**
         * 描画時に使用する Composite
         */
        private Composite composite = null;
        
        /** アイコンの接合 */
        private CalculationWeightIcon weightIcon;
                
        /**
         * コンストラクタ
         */
        public MyRelationLinkTreeCellRenderer() {
            // One weight icon is reused for every cell, and its wrapped icon and weight are reset
            // on each call.
            weightIcon = new CalculationWeightIcon();
        }
        
        
        /**
         * Renders the tree cell based on the given value.
         */
        public Component getTreeCellRendererComponent( JTree tree,
            Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus ) {
            
            // The base renderer sets the default text and icon first, and the branches below
            // override them.
            super.getTreeCellRendererComponent( tree, value, selected, expanded, 
                leaf, row, hasFocus );
            
            // The same renderer component paints every cell, so each branch sets its own text,
            // icon, colours and composite.
            if ( value instanceof DefaultMutableTreeNode ) {
                Object o = ( ( DefaultMutableTreeNode ) value ).getUserObject();
                // The node that the move node replaced is shown with an error-marked variant of
                // its normal icon.
                if ( value == selectedNode ) {
                    // 移動ノードで置き換えられた元のノード
                    ElementDecl parent  = ( ElementDecl ) ( ( RelationLink ) ( ( LinkModel ) 
                        selectedNode.getUserObject() ).getLink() ).getAnchor();
                    Icon corgl = getIcon();
                    Icon nic = Icons.getErrorIcon( corgl );
                    setIcon( nic );
                } else if ( o instanceof RelationLinkManipulationInformation ) {
                    RelationLinkManipulationInformation rli = 
                        ( RelationLinkManipulationInformation ) o;
                    
                    // The move node is drawn from its manipulation information, using the
                    // element's own icon.
                    ElementDecl e = rli.getChildElementDecl();
                    Icon corgl = XWandSwingUtils.getIcon( e, true, false );
                    setIcon( corgl );
                    String txt = null;
                    if ( getEditorView() != null ) {
                        // Existing elements resolve their label through the editor view, using the
                        // preferredLabel role when one is set.
                        if ( !editInformation.isNewElementDecl() ) {
                            // 要素のプリファードラベル
                            String lbl = rli.getPreferredLabel();
                            if ( lbl != null ) {
                                txt = getEditorView().getLabelString( e, lbl );
                            } else {
                                txt = getEditorView().getLabelString( e );
                            }
                        } else {
                            // 新しい要素の場合は、編集情報のラベルリンクから取得する。
                            String lbl = rli.getPreferredLabel() != null ?
                                rli.getPreferredLabel() : 
                                ( String ) getEditorView().getLabelRoleList().get( 0 ) ; // とりあえずリスト先頭
                            // A new element has no taxonomy label yet, so the text comes from the
                            // label manipulation matching the view's link role, the chosen label
                            // role and the language, and falls back to the element name.
                            String role = getEditorView().getXLinkRole();
                            String lang = getEditorView().getLanguage();
                            LabelLinkManipulationInformation lmi = 
                                TaxonomyEditUtils.getLabelLinkManipulationInformation( editInformation, role, lbl, lang );
                            if ( lmi != null ) {
                                txt = lmi.getLabel();
                            } else {
                                // ラベルリンク無し
                                txt = e.getName();
                            }
                        }
                    } else {
                        // Without an editor view, the element name is the only text available.
                        txt = e.getName();
                    }
                    setText( txt );
                    
                    // 計算重み付け追記
                    // 計算重みが設定されていて、且つ計算リンクの時のみ、アイコンに表示する。
                    if ( rli.getLinkType() == 2 && rli.getWeight() != null ) {
                        // The weight badge is added only for calculation types that carry a
                        // weight, by wrapping the current icon.
                        weightIcon.setIcon( getIcon() );
                        weightIcon.setWeight( rli.getWeight() );
                        setIcon( weightIcon );
                    }
                    // 作成混成
                    setIcon( Icons.getUnionIcon( getIcon(), ToolBarIcons.CREATE_ICON ) );
                    
                    // Blue text appears only when the cell is not selected; while selected, the
                    // base renderer's selection colours apply.
                    setBackgroundNonSelectionColor( COLOR );
                    if ( !selected ) { // 選択されていない時。
                        setForeground( Color.BLUE );
                    }
                    // The move node is always painted fully opaque.
                    composite = null;
                } else {
                    // The non-selection background goes back to white because the shared component
                    // may still hold the move node's colour.
                    setBackgroundNonSelectionColor( Color.WHITE );
                    // String user objects are role URIs; when the view shows definitions and the
                    // role has a non-empty definition, that definition replaces the URI.
                    if ( o instanceof String ) {
                        // ロールをチェック
                        if ( getEditorView().getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION ) {
                            // 定義を取得
                            String roleDef = XWandUtils.getRoleTypeDefinition( editInformation.getTaxonomySet(), ( String ) o );
                            if ( roleDef != null && roleDef.length() > 0 ) {
                                setText( roleDef );
                            }
                        }
                        composite = null;
                    } else if ( o instanceof LinkModel ) {
                        // 移動ノード以外のリンクは半透明にする
                        composite = alphaComp;
                    } else {
                        // Other user objects are painted opaque; other LinkModel nodes get the 60%
                        // alpha composite, so only the move node stands out.
                        composite = null;
                    }                    
                }
            }
            
            // Returns the renderer itself, which is the usual Swing pattern of one shared
            // component per cell paint.
            return this;
        }
        
        
        /**
         * 透明度を追加する為のオーバーライド。
         */
        protected void paintComponent( Graphics g ) {
            // The original composite is saved and restored after painting, so the alpha applied to
            // this cell does not leak into later painting on the same Graphics.
            Graphics2D g2 = ( Graphics2D ) g;
            Composite c = g2.getComposite();
            if ( composite != null ) {
                g2.setComposite( composite );
            }
            super.paintComponent( g );
            g2.setComposite( c );
        }
        
    }
}
