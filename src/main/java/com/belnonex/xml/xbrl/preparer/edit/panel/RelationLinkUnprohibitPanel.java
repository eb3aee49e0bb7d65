/*
 * Shows a presentation-link tree that includes prohibited arcs, lets the user pick prohibited arcs
 * to undo, and records each pick as a remove manipulation on the edit information. The constructor
 * builds the tree, its multi-selection model and the label display settings. initialize must be
 * called before the panel does anything useful: it stores the edit information, builds the tree,
 * prunes leaves and sets prohibitedLinkExists. Each selection change runs validateForms.
 * getUpdatedEditInformation then turns the selected prohibited nodes and their prohibited
 * descendants into removals, while the inner renderer marks prohibited nodes and fades the rest.
 */
package com.belnonex.xml.xbrl.preparer.edit.panel;

import com.belnonex.xml.xbrl.preparer.control.TaxonomyEditManager;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkEditManager;
import com.belnonex.xml.xbrl.preparer.edit.RelationLinkManipulationInformation;
import com.belnonex.xml.xbrl.preparer.edit.TaxonomyEditInformation;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkDefultMutableTreeNodeCreator;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTree;
import com.belnonex.xml.xbrl.swing.xwand.RelationLinkTreeCellRenderer;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.RelationLinkInformationTreeCreator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Prohibited されているリンクの可視表示を解除する為のパネル
 */
public class RelationLinkUnprohibitPanel extends FormValidationPanel {
	/** リンクの種類 */
	private short linkType;
	/** リーリンク為のツリーUI部分 */
	private RelationLinkTree relationLinkTree; 
	/** 表示対象情報を表す編集情報 */
	private TaxonomyEditInformation editInformation;
	/** 表示対象となっているリンクにProhibitedなものが存在するかどうか */
	private boolean prohibitedLinkExists;
	/** Labelや要素宣言の表示方法を設定する為のクラス */
	private EditorView editorView;
	/** ツリー構築に用いる arcrole */
	private String arcrole;
	
	public RelationLinkUnprohibitPanel( TaxonomyEditManager editManager, short linkType ) {
		this.linkType = linkType;
		
		// プレゼンテーションリンク (1) のみ対応
		if ( linkType != 1 ) {
			throw new IllegalArgumentException( "Supported presentation link only" );
		}
		
		// The check above throws for anything but 1, so only case 1 assigns arcrole here, to the
		// parent-child arcrole used when the tree is built.
		switch ( this.linkType ) {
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
		
		setLayout( new BorderLayout() );
		
		JPanel jtreePanel = new JPanel( new BorderLayout() );
		
		relationLinkTree = new RelationLinkTree();
		relationLinkTree.setCellRenderer( new MyRelationLinkTreeCellRenderer() );
		DefaultTreeSelectionModel defaultTreeSelection = new DefaultTreeSelectionModel();
        // Discontiguous selection lets the user pick several unrelated nodes at once; both
        // validateForms and getUpdatedEditInformation loop over every selected path.
        defaultTreeSelection.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
        relationLinkTree.setSelectionModel( defaultTreeSelection );

        // ツリーノードが選択された時
        relationLinkTree.addTreeSelectionListener( new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				// Revalidating on every selection change keeps the form's status message in step
				// with what is currently picked.
				validateForms();
			}
		});
        
        jtreePanel.add( new JScrollPane( relationLinkTree ) );
		add( jtreePanel );
		
		// 画面説明
		JLabel informationLabel = new JLabel( "元に戻す要素を選択してください" );
		JPanel labelPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		labelPanel.add( informationLabel );
		add( labelPanel, BorderLayout.NORTH );
		
		// ラベルの表示方法のデフォルト設定
		editorView = new EditorView();
		editorView.setXLinkRoleViewType( EditorView.XLINK_ROLE_VIEW_DEFINITION );
		// Both roles are handed to the editor view in this order to control how element labels
		// appear in the tree.
		List labelRoles = new ArrayList( 2 );
		labelRoles.add( "http://www.xbrl.org/2003/role/verboseLabel" );
		labelRoles.add( "http://www.xbrl.org/2003/role/label" );
		editorView.setLabelRoleList( labelRoles );
		
		relationLinkTree.setEditorView( editorView );
	}
	
	/**
	 * Prohibited が発生したリンクを表示するようにパネルを初期化する。
	 * @param editInformation 編集状態の管理を行う為のクラスのインスタンス
	 * @param relationLinkManager リレーションリンクの編集状態を管理するクラスのインスタンス
	 */
	public void initialize(TaxonomyEditInformation editInformation, RelationLinkEditManager relationLinkManager) {
		this.editInformation = editInformation;
		// Reset so that calling initialize again starts clean; the scan at the end sets it back to
		// true only if a prohibited node survives pruning.
		prohibitedLinkExists = false;
		
		TaxonomySet taxonomySet = editInformation.getTaxonomySet();
		
		// プレゼンテーションリンクを表示するrole を取得
		Set linkRoleSet = new HashSet();
		// The role set starts from the target roles, and the loop below adds the role of each
		// target model's owning link, so the tree covers both.
		String[] xlinkRoles = editInformation.getTargetXLinkRoles();
		for ( int i = 0; i < xlinkRoles.length; i++ ) {
			linkRoleSet.add( xlinkRoles[i] );
		}
		
		// 対象となるリレーションモデルを取得
		RelationLinkModel[] targetRelationLinkModels = editInformation.getTargetRelationLinkModels();
		
		// モデルからリンクのルートと role の取得
		Set roots = new HashSet( 2 );
		Set linkInformations = new HashSet( 2 );
		if ( targetRelationLinkModels != null ) {
			for ( int i = 0; i < targetRelationLinkModels.length; i++ ) {
				RelationLinkModel relationLinkModel = targetRelationLinkModels[i];
				
				String role = relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole();
				if ( !linkRoleSet.contains( role ) ) { 
					linkRoleSet.add( role );
				}
				roots.add( relationLinkModel.getParentRelationLink().getAnchor() );
				linkInformations.add( relationLinkModel.getLinkInformation() );
			}
		}
		
		// Prohibitedを対象とするrelation link tree を構築
		RelationLinkDefultMutableTreeNodeCreator relationLinkTreeCreator = new RelationLinkDefultMutableTreeNodeCreator( taxonomySet );
		RelationLinkInformationTreeCreator treeCreator = relationLinkTreeCreator.getTreeCreator();
		
		// Prohibited を含むツリーノードを構築
		treeCreator.setContainProhibitedLinks( true );
		treeCreator.setLinkType( linkType );
		treeCreator.setArcrole( arcrole );
		// An empty role set is passed to the creator as null rather than as an empty set.
		if ( linkRoleSet.isEmpty() ) {
			treeCreator.setLinkRoleSet( null );
		} else {
			treeCreator.setLinkRoleSet( linkRoleSet );
		}
		
		relationLinkTree.setTreeNodeCreator ( relationLinkTreeCreator );
		
		
		// The root is read back after the creator is set, and pruning edits that tree in place.
		DefaultMutableTreeNode root = relationLinkTree.getRootNode();
		
		// 必要ないノードを削除
		pruneUnmatchedNodes( root, relationLinkManager );
		
		// prohibited があるかどうか確認
		for ( Enumeration enumeration = root.breadthFirstEnumeration(); enumeration.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			if ( isProhibitedNode( node ) ) {
				prohibitedLinkExists = true;
				JTreeUtils.expandTreeNode( relationLinkTree, node.getParent() );
			}
		}
		
		// Run validation once the tree is rebuilt, because the new tree starts with no selection
		// and the message must reflect that.
		validateForms();
	}
	
	/**
	 * 編集情報に存在しないノードをツリーから削除する。
	 * @param parentNode 対象となる親ノード
	 * @param relationLinkManager リレーションリンクの編集状態を管理するクラスのインスタンス
	 */
	private void pruneUnmatchedNodes( DefaultMutableTreeNode parentNode, RelationLinkEditManager relationLinkManager ) {
		// 子ノードの取得
		List nodeList = new ArrayList( parentNode.getChildCount() );
		// The children are copied first because the recursive call may remove a child from this
		// node, which would shift the indices of a live getChildAt loop.
		for ( int i = 0, count = parentNode.getChildCount(); i < count; i++ ) {
			nodeList.add( parentNode.getChildAt( i ) );
		}
		
		// 子ノードの剪定実行
		for ( int i = 0; i < nodeList.size(); i++ ) {
			// Post-order pruning: children go first, so a node whose children were all removed
			// becomes a leaf and is judged in the same pass. For example, in A with one child B,
			// if B is removed then A is a leaf and is removed too, unless A is prohibited with
			// state 0.
			pruneUnmatchedNodes( (DefaultMutableTreeNode)nodeList.get(i), relationLinkManager );
		}
		
		// 自身が剪定対象ノードの場合、状態を図り、必要であれば剪定
		Object userObject = parentNode.getUserObject();
		// Only nodes carrying a RelationLinkModel are candidates; nodes with other user objects,
		// such as role names, stay even when they end up empty.
		if ( userObject instanceof RelationLinkModel ) {
			RelationLinkModel relationModel = (RelationLinkModel)userObject;
			String preferredLabel = getNodePreferredLabel( parentNode );
			// The edit state is looked up by link role, parent element, child element and
			// preferred label. It is fetched for every model node but only used for leaves.
			int linkState = relationLinkManager.getPresentationLinkState( 
					relationModel.getLinkInformation().getOwnerXLinkDecl().getRole(),
					(ElementDecl)relationModel.getParentRelationLink().getAnchor(),
					(ElementDecl)relationModel.getChildRelationLink().getAnchor(),
					preferredLabel );
			Arc arc = relationModel.getLinkInformation().getArc();
			// 親を持つ葉ノードかどうか
			if ( parentNode.getChildCount() == 0 && 
				parentNode.getParent() != null ) {
				// 状態が設定されているか、prohibitedが指定されていない場合には剪定
				if ( linkState != 0 ||
					 !"prohibited".equals( arc.getUse() ) ) {
					 ((DefaultMutableTreeNode)parentNode.getParent()).remove( parentNode );
				}
			}
		}
	}

	public TaxonomyEditInformation getUpdatedEditInformation() {
		// Before initialize has run there is nothing to update, so null is returned.
		if ( editInformation == null ) {
			return null;
		}
		
		// 不要なProhibitedを削除する
		TreePath[] paths = relationLinkTree.getSelectionPaths();
		if ( paths != null ) {
			for ( int i = 0; i < paths.length; i++ ) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
				// prohibited 対象の場合は、除去処理をする
				if ( isProhibitedNode( node ) ) {
					// The helper also descends into the node's subtree, so prohibited descendants
					// of a selected node are undone as well.
					addProhibitedManipulations( node );
				}
			}
		}
		
		return editInformation;
	}
	
	/**
	 *  必要で差分情報を追加していく
	 */
	private void addProhibitedManipulations( DefaultMutableTreeNode node ) {
		// prohibited 対象の場合か？
		if ( isProhibitedNode( node ) ) {
			// prohibited 対象の除去の場合には、除去する
			RelationLinkModel relationLinkModel = (RelationLinkModel)node.getUserObject();
			RelationLinkManipulationInformation manInfo = createManipulationInformation( relationLinkModel );
			editInformation.addRelationLinkManipulation( manInfo );
		}
		
		// The recursion visits every child. For example, a selected prohibited node P with a
		// prohibited child Q yields two removals, one for P and one for Q.
		int count = node.getChildCount();
		for ( int i = 0; i < count; i++ ) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt( i );
			addProhibitedManipulations( child );
		}
	}
	
	/**
	 * 差分情報を作成する。
	 * @param relationLinkModel 対象となっているリレーションリンクモデル
	 * @return 差分情報の用意色情報
	 */
	private RelationLinkManipulationInformation createManipulationInformation( RelationLinkModel relationLinkModel ) {
		// Builds a remove operation for one prohibited arc, identified by link type, parent and
		// child element, the model itself and the owning link's role.
		RelationLinkManipulationInformation manInfo = new RelationLinkManipulationInformation();
		manInfo.setLinkType( linkType );
		manInfo.setManipulationType( RelationLinkManipulationInformation.MN_REMOVE );
		manInfo.setParentElementDecl( (ElementDecl)(relationLinkModel.getParentRelationLink().getAnchor()) );
		manInfo.setChildElementDecl( (ElementDecl)(relationLinkModel.getChildRelationLink().getAnchor()) );
		manInfo.setRelationLinkModel( relationLinkModel );
		manInfo.setXLinkRole( relationLinkModel.getLinkInformation().getOwnerXLinkDecl().getRole() );
		return manInfo;
	}
	
	/**
	 * この node が示す preferredLabel を取得する。
	 * @param node 対象となっているツリーノード
	 * @return preferredLabel の文字列
	 */
	private String getNodePreferredLabel( DefaultMutableTreeNode node ) {
		// Non-model nodes, such as the root or role nodes, have no preferred label and return
		// null.
		Object userObject = node.getUserObject();
		if ( userObject instanceof LinkModel ) {
			return getPreferredLabel3( (LinkModel)userObject );
		}
		return null;
	}
	
	/**
	 * プレゼンテーションリンクの preferredLabel を取得する。
	 * @param linkModel 対象となっているリンクモデル
	 * @return リンクの preferredLabel の文字列
	 */
	private String getPreferredLabel3( LinkModel linkModel ) {
		// Only the presentation link type reads preferredLabel; the cast to PresentationArc relies
		// on that link type. Other types give null.
		if ( linkType == 1 ) {
			return ((PresentationArc)linkModel.getLinkInformation().getArc()).getPreferredLabel();
		}
		return null;
	}
	
	/**
	 * ノードが示す状態が Prohibitedなものか否かを判断する。
	 * @param node ツリーノード
	 * @return Prohibitedの場合は true 、それ以外の場合は false
	 */
	private boolean isProhibitedNode( DefaultMutableTreeNode node ) {
		// True only for a LinkModel node with non-null link information whose arc use is exactly
		// "prohibited"; every other node, including the root, counts as not prohibited.
		Object userObject = node.getUserObject();
		if ( userObject instanceof LinkModel ) {
			LinkInformation linkInfo = ((LinkModel)userObject).getLinkInformation();
			if ( linkInfo != null ) {
				return "prohibited".equals( linkInfo.getArc().getUse() );
			}
		}
		return false;
	}

	public void validateForms() {
		// Before initialize the panel reports valid, so an empty panel does not block its form.
		if ( editInformation == null ) {
			notifyValid();
			return;
		}
		
		if ( !prohibitedLinkExists ) {
			notifyValidationResult( new FormValidationEvent( this, 
					0, "Prohibitedされている要素はありません" ) );
			return;
		}
		
		TreePath[] paths = relationLinkTree.getSelectionPaths();
		if ( paths == null || paths.length == 0 ) {
			notifyValidationResult( new FormValidationEvent( this, 
					0, "元に戻す要素を選択してください" ) );
			return;
		}
		
		// The first offending path stops the check. For example, selecting a prohibited node
		// together with a non-prohibited one reports the non-prohibited message, even if the good
		// node comes first.
		for ( int i = 0; i < paths.length; i++ ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
			// prohibited 対象ではない場合
			if ( !isProhibitedNode( node ) ) {
				notifyValidationResult( new FormValidationEvent( this, 
						0, "Prohibitedされていない要素が選択されています" ) );
				return;
			}
			
			// 親がprohibited対象であるかどうか
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
			// The walk climbs all the way to the root, so a prohibited ancestor at any depth
			// rejects the selection.
			while ( parent != null ) {
				if ( isProhibitedNode( parent ) ) {
					notifyValidationResult( new FormValidationEvent( this, 
							0, "親がProhibitedされている要素が選択されています" ) );
					return;
				}
				parent = (DefaultMutableTreeNode)parent.getParent();
			}
		}
		
		notifyValid();
	}
	
	/**
	 * The renderer keeps the chosen composite in a field between getTreeCellRendererComponent and
	 * paintComponent, because the same component is configured and then painted for each cell in
	 * turn.
	 */
	private class MyRelationLinkTreeCellRenderer extends RelationLinkTreeCellRenderer {
		/** ノードの非表示色 */
		private Composite alphaComp = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.6f );
		private Composite composite = null;
		
		private MyRelationLinkTreeCellRenderer() {
			super();
		}
		
		public Component getTreeCellRendererComponent( JTree tree, Object value, 
				boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
			super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
			
			if ( value instanceof DefaultMutableTreeNode ) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
				Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
				
				if ( userObject instanceof LinkModel ) {
					if ( isProhibitedNode( node ) ) {
						// The icon set by the superclass is passed to getErrorIcon and replaced
						// with the result; prohibited nodes are drawn fully opaque.
						setIcon( Icons.getErrorIcon( getIcon() ) );
						composite = null;
					} else {
						composite = alphaComp;
					}
				} else if ( userObject instanceof String ) {
					// In definition view, a role-name node shows its role type definition from the
					// taxonomy set when that definition is non-empty; otherwise the superclass's
					// text stays.
					if ( getEditorView().getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION ) {
						String role = XWandUtils.getRoleTypeDefinition( 
								editInformation.getTaxonomySet(), (String)userObject );
						if ( role != null && role.length() > 0 ) {
							setText( role );
						}
					}
					composite = null;
				}
			}
			return this;
		}
		
		protected void paintComponent( Graphics g ) {
			Graphics2D g2d = (Graphics2D)g;
			// The original composite is saved and restored after painting so the translucency does
			// not carry over to later drawing on the same Graphics.
			Composite originalComp = g2d.getComposite();
			
			if ( composite != null ) {
				g2d.setComposite( composite );
			}
			super.paintComponent(g);
			g2d.setComposite( originalComp );
		}
	}
	
	public EditorView getEditorView() {
		return editorView;
	}
	
	public void setEditorView( EditorView editorView ) {
		this.editorView = editorView;
		// The new view is also pushed to the tree so the panel and the tree keep using the same
		// view.
		relationLinkTree.setEditorView( editorView );
	}
	
}
