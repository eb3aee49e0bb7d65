package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.swing.util.JTreeUtils;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.XLinkDeclFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

import java.util.Set;
import java.util.Stack;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree node for one relation link. Its children are the child links returned by the operator,
 * built recursively with loop detection.
 */
public class RelationLinkTreeNode 
	extends LinkTreeNode
{
	//########################################################################
	// Constants
	//########################################################################
	/** Standard */
	public static final short MODE_NORMAL = 0;
	/** Children whose preferredLabel forms a periodStartLabel/periodEndLabel pair with this node's are skipped. */
	public static final short MODE_SAME_PREF_LABEL_ONLY = 1;

	//########################################################################
	// Internal fields
	//########################################################################
	protected LinkInformation m_linkInfo;
	
	//The RelationLinkTreeNodes contained in the subtree of this treenode.
	//They are kept temporarily during rebuilding for later use.
	protected transient RelationLinkTreeNodePool m_treeNodePool = 
		new RelationLinkTreeNodePool();

	//=========================================
	// constructor
	//=========================================
	public RelationLinkTreeNode(
		RelationLink link, LinkInformation linkINfo, LinkOperator op,
		LinkTreeView linkTreeView)
	{
		super( link, op, linkTreeView );
		m_linkInfo = linkINfo;
		// Field initializers run before this line, so every node built here is in
		// MODE_SAME_PREF_LABEL_ONLY despite the MODE_NORMAL initial value.
		m_mode = MODE_SAME_PREF_LABEL_ONLY;
	}

	//=========================================
	// Public methods
	//=========================================
	public final RelationLink getRelationLink(){
		return (RelationLink) getLink();
	}

	/**
	 * Link information given at construction wins; otherwise it is resolved through the parent
	 * link. Root links are created without it and have no RelationLinkTreeNode parent, so they
	 * return null.
	 */
	public LinkInformation getResolvedLinkInformation(){
		//有効なvalueが指定されていればそのまま適用
		//そうでなければ計算した有効情報を適用する
		if( m_linkInfo != null)
			return m_linkInfo;
		
		RelationLink links = getParentRelationLink();
		
		if ( links != null ){
			return links.getResolvedLinkInformation( getRelationLink(), getXLinkRole(), getArcrole() );
		}else{
			return null;
		}
	}
	
	public void setResolvedLinkInformation(LinkInformation pLinkInformation)
	{
		m_linkInfo = pLinkInformation;
	}
	

	public LinkInformationList getResolvedLinkInformationList(){
		RelationLink links = getParentRelationLink();
		if ( links != null ){
			return links.getResolvedLinkInformationList( getRelationLink(), getXLinkRole(), getArcrole() );
		}
		return null;	
	}

	/**
	 * Finds LinkInformation list for the link of this node
	 * within the parent info if the parent exists.
	 */
	public LinkInformationList getLinkInformationList(){
		RelationLink links = getParentRelationLink();
		if ( links != null ){
			return links.getLinkInformationList( getRelationLink(), getXLinkRole(), getArcrole() );
		}
		return null;
	}

	/**
	 * parentの中から 対応するRelationLinkを取得する。
	 */
	public RelationLink getParentRelationLink(){
		// Returns null when the parent is not a RelationLinkTreeNode, such as for a root link
		// directly under a role node.
		TreeNode parent = getParent();
		if ( parent != null && parent instanceof RelationLinkTreeNode ){
			return (RelationLink) ((RelationLinkTreeNode)parent).getRelationLink();
		}
		return null;
	}

	/**
	 * Returns the Element Declaration according to the current relationLink.
	 * @return the ElementDecl.
	 */ 
	public final ElementDecl getElementDecl(){
		// An anchor that is neither an ElementDecl nor a UserElement yields null.
		Anchor anchor = this.getAnchor();
		if( anchor instanceof ElementDecl )
		{
			return (ElementDecl)anchor;
		}
		else if( anchor instanceof UserElement ) 	
		{
			UserElement user = (UserElement)anchor;
			return user.getElementDecl();
		}
		return null;
	}

	/**
	 * Returns the Anchor according to the current relationLink.
	 * @return the Anchor.
	 */
	public final Anchor getAnchor(){
		return this.getRelationLink().getAnchor();
	}

	/**
	 * Tests whether this node is the leaf node of a loop definition in a linklist.
	 */ 
	public final boolean isLoop(){
		return m_isLoop;
	}

	/**
	 * Children of this node are found using the argument as the filter condition.
	 * Whether the descendants are rebuilt as well depends on rebuildChildren.
	 */
	public void rebuild( String role, String arcrole, boolean rebuildChildren ){
		expandChildren( role, arcrole, rebuildChildren, new Stack() );
	}

	/**
	 * linkStack holds the links on the path from where expansion started down to this node.
	 * Meeting one of them again marks a loop and stops expansion there, so cyclic links do not
	 * recurse forever.
	 */
	private void expandChildren( String role, String arcrole, boolean rebuildChildren, Stack linkStack ){
		RelationLink link = getRelationLink();

		//Check for the loop node.
		if ( linkStack.contains( link ) ){
			m_isLoop = true;
			return;	//Make sure the path beyond this node is not expanded.
		}

		//Set false the flag of the loop before re-expansion of the node.
		m_isLoop = false;

		// The push comes after the loop check, so the early loop return needs no pop. The finally
		// below pops on every other path, including the return when there is no operator, keeping
		// the stack equal to the current path.
		linkStack.push( link );
		try{
			RelationLinkOperator operator = (RelationLinkOperator) getLinkOperator();
			if ( operator == null )
				return;
		
			// Existing children go into the pool before removal, so a child with the same link and
			// link information keeps its node.
			m_treeNodePool.addAllChildTreeNodes( this );
			
			this.removeAllChildren();
				
			RelationLinkFilter filter = 
				(getLinkTreeView().isHideProhibitedLinks())? 
					RelationLink.FILTER_RESOLVING_AND_ORDERING :
					RelationLink.FILTER_ORDERING;
		
			Set sysids = this.getLinkTreeView().getSystemIds();

			//属性タイプ名のフィルタを追加
			Set xLinkDeclNames = this.getLinkTreeView().getXLinkDeclNames();
			
			//SIDと非SID側のフィルタを結合
			if( sysids != null )
			{
				sysIdFilter.setSysIds( sysids );
				filter = new UnionFilter( filter, sysIdFilter );
			}
        
           //属性タイプ名フィルタと結合
		   if( xLinkDeclNames != null )
		   {
			   xLinkDeclFilter.setXLinkDeclNames( xLinkDeclNames );
			   filter = new UnionFilter( filter, xLinkDeclFilter );
		   }

			LinkModelList models =
          operator.getChildModels( link, filter, role, arcrole );

			for ( int i=0; i<models.size(); i++ ){
				RelationLinkModel linkModel = (RelationLinkModel) models.get( i );
				LinkInformation linkInfo = linkModel.getLinkInformation();

				//Skip children whose preferredLabel is the opposite period label of this node's.
				if ( m_mode == MODE_SAME_PREF_LABEL_ONLY ){
					if ( isPeriodLabelPair( linkModel )){
						continue;
					}
				}

				RelationLinkTreeNode child;
				// A pooled child is re-expanded only when rebuildChildren is set; a new child is
				// always expanded.
				if ( m_treeNodePool.containsKey( linkModel.getChildRelationLink(), linkInfo ) ){
					child = m_treeNodePool.getTreeNode( linkModel.getChildRelationLink(), linkInfo );
					if ( rebuildChildren ){
						child.expandChildren( role, arcrole, rebuildChildren, linkStack );
					}
				}else{
					child = new RelationLinkTreeNode( linkModel.getChildRelationLink(), linkInfo, operator, getLinkTreeView() );
					child.expandChildren( role, arcrole, rebuildChildren, linkStack );
				}
				add( child );
			}

			//clear the pool
			m_treeNodePool.clear();

			//When filtering by arcrole or system ids, let the parent role node drop its empty children.
			if( ( arcrole != null || sysids != null ) && getParent() instanceof LinkRoleTreeNode )
				((LinkRoleTreeNode) getParent()).removeEmptyChildren();
		}finally{
			linkStack.pop();
		}
	}


	/**
	 * Check whether the both arcs of the link model have the preferredLabels with
	 * 'periodStartLabel' and 'periodEndLabel' respectively or vice versa.
	 */ 
	private boolean isPeriodLabelPair( RelationLinkModel linkModel ){
		// Returns false when the parent has no resolved link information. typeEquals puts the
		// constant first, so a missing preferredLabel just fails to match.
		LinkInformation linkInfo = linkModel.getLinkInformation();

		Arc childArc = linkInfo.getArc();
		if ( childArc.getArcType() == 1 )
		{
			LinkInformation parentLinkInfo = getResolvedLinkInformation();
			if ( parentLinkInfo == null )
				return false;
			Arc parentArc = parentLinkInfo.getArc();
			
			PresentationArc childPresArc = (PresentationArc) childArc;
			PresentationArc parentPresArc = (PresentationArc) parentArc;
			
			String childLabelRole = childPresArc.getPreferredLabel();
			String parentLabelRole = parentPresArc.getPreferredLabel();
			
			if ( typeEquals( "http://www.xbrl.org/2003/role/periodStartLabel", childLabelRole )
				&& typeEquals( "http://www.xbrl.org/2003/role/periodEndLabel", parentLabelRole )){
				return true;
			}else if ( typeEquals( "http://www.xbrl.org/2003/role/periodEndLabel", childLabelRole )
				&& typeEquals( "http://www.xbrl.org/2003/role/periodStartLabel", parentLabelRole )){
				return true;
			}
		}
		return false;
	}


	/**
	 * True only when type1 is non-null and equal to type2, so two nulls do not match.
	 */
	private boolean typeEquals( String type1, String type2 ){
		if ( type1 != null && type1.equals( type2 ) )
			return true;
		else
			return  false;
	}

	//=========================================
	// Public Static method
	//=========================================
	/**
	 * Converts the RelationLinkTreeNode array into TreePath array.
	 */
	public static TreePath[] toTreePathArray( RelationLinkTreeNode treeNodes[] ){
		// The result is index-aligned with the input.
		TreePath[] tempPaths = new TreePath[ treeNodes.length ];
		for ( int i=0; i<treeNodes.length; i++ ){
			tempPaths[i] = JTreeUtils.getTreePath( treeNodes[i] );
		}
		return tempPaths;
	}

	/**
	 * Finds all the relationLinkTreeNodes generated from the Element Declaration.
	 * @param source Tree Node, JTree and TreeModel.
	 */
	public static RelationLinkTreeNode[] getRelatedTreeNodes( Object source, ElementDecl currentElem ){
		//If the JTree is given, the root of the tree is given to the source. 
		java.util.Vector nodes = new java.util.Vector();
		// Returns an empty array when source is null or nothing matches.
		collectNodesByDecl( source, currentElem, nodes );
 
		RelationLinkTreeNode[] relatedNodes = new RelationLinkTreeNode[ nodes.size() ];
		for ( int i=0; i<nodes.size(); i++ ){
			relatedNodes[i] = (RelationLinkTreeNode) nodes.get( i );
		}
		return relatedNodes;
	}

	/**
	 * Walks depth first, parents before children; a JTree is replaced by its model and a model by
	 * its root. Matching is by identity, and a null currentElem matches nodes whose getElementDecl
	 * returns null.
	 */
	private static void collectNodesByDecl( Object source, ElementDecl currentElem, java.util.Vector nodes ){
		if ( source != null ){
			if ( source instanceof JTree ){
				collectNodesByDecl( ((JTree) source).getModel(), currentElem, nodes );
			}else if ( source instanceof TreeModel ){
				TreeModel treeModel = (TreeModel) source;
				collectNodesByDecl( treeModel.getRoot(), currentElem, nodes );
			}else if ( source instanceof TreeNode ){
				TreeNode node = (TreeNode) source;
			
				if ( node instanceof RelationLinkTreeNode
					&& currentElem == ((RelationLinkTreeNode) node).getElementDecl() ){
					nodes.add( node );
				}
			
				for ( java.util.Enumeration e=node.children(); e.hasMoreElements(); ){
					collectNodesByDecl( e.nextElement(), currentElem, nodes );
				}
			}
		}
	}

	public static RelationLinkTreeNode[] getRelatedTreeNodes( Object source, RelationLink currentLink ){
		//If the JTree is given, the root of the tree is given to the source. 
		java.util.Vector nodes = new java.util.Vector();
		collectNodesByLink( source, currentLink, nodes );
 
		RelationLinkTreeNode[] relatedNodes = new RelationLinkTreeNode[ nodes.size() ];
		for ( int i=0; i<nodes.size(); i++ ){
			relatedNodes[i] = (RelationLinkTreeNode) nodes.get( i );
		}
		return relatedNodes;
	}

	/**
	 * Same walk as collectNodesByDecl, matching nodes whose RelationLink is the same object as
	 * currentLink.
	 */
	private static void collectNodesByLink( Object source, RelationLink currentLink, java.util.Vector nodes ){
		if ( source != null ){
			if ( source instanceof JTree ){
				collectNodesByLink( ((JTree) source).getModel(), currentLink, nodes );
			}else if ( source instanceof TreeModel ){
				TreeModel treeModel = (TreeModel) source;
				collectNodesByLink( treeModel.getRoot(), currentLink, nodes );
			}else if ( source instanceof TreeNode ){
				TreeNode node = (TreeNode) source;
			
				if ( node instanceof RelationLinkTreeNode
					&& currentLink == ((RelationLinkTreeNode) node).getRelationLink() ){
					nodes.add( node );
				}
			
				for ( java.util.Enumeration e=node.children(); e.hasMoreElements(); ){
					collectNodesByLink( e.nextElement(), currentLink, nodes );
				}
			}
		}
	}

	//=========================================
	// Private fields
	//=========================================
	private short m_mode = MODE_NORMAL;

	//SIDと非SID側のフィルタのためのフィールド
    private transient LinkbaseFilter sysIdFilter = new LinkbaseFilter();
    
    //XLinkDeclNameのフィルタを結合
    private transient XLinkDeclFilter xLinkDeclFilter =
     new XLinkDeclFilter();

	/**
	 * Set when this node's link was already on the expansion path; its children are then not
	 * rebuilt.
	 */
	private boolean m_isLoop = false;
}
