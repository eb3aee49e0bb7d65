/*
 * Provides the base node of a DTD tree in which each node sits in five circular doubly linked
 * rings: siblings, PE, Ref, attribute and PG. A new node has its parent and every ring link
 * pointing at itself, which marks it detached. Each four-line cross method is a single splice
 * step: applied to nodes of two rings it merges them, and applied within one ring it splits it, so
 * both insertion and removal are built from it. Tree edits keep the parent's first-child pointer
 * in step with the sibling ring. Navigation climbs to the nearest ancestor of a given kind, walks
 * the tree in pre-order, or searches forward and backward for a declaration, descending into
 * parameter entities, subsets and included conditional sections.
 */
package com.belnonex.xml.parser.dtd;

import org.w3c.dom.DOMException;

/**
 * ＤＴＤ木のノードの基底クラスです。
 */
public class FiDtdNode {
	/**
	 * Node kind codes stored in m_nNodeType; the navigation methods cast by kind (for example to
	 * FiDtdTreeSubset or FiDtdNodeConditionalSection), so a node's kind must match its class.
	 */
	public static final short DDTD_NODE_INIT										= 0;
	public static final short DDTD_NODE_DECL_ELEMENT										= 1;
	public static final short DDTD_NODE_DECL_ATTLIST										= 2;
	public static final short DDTD_NODE_TEXT												= 3;
	public static final short DDTD_NODE_ENTITY											= 4;
	public static final short DDTD_NODE_DECL_ENTITY								= 5;
	public static final short DDTD_NODE_PARAMETER_ENTITY									= 6;
	public static final short DDTD_NODE_DECL_PARAMETER_ENTITY						= 7;
	public static final short DDTD_NODE_PROCESSING_INSTRUCTION			= 8;
	public static final short DDTD_NODE_COMMENT											= 9;
	public static final short DDTD_NODE_TREE														= 10;
	public static final short DDTD_NODE_DECL_NOTATION								= 11;
	public static final short DDTD_NODE_NOTATION											= 12;
	public static final short DDTD_NODE_ATTRIBUTE_TYPE						= 13;
	public static final short DDTD_NODE_OCCURS													= 14;
	public static final short DDTD_NODE_ORDER														= 15;
	public static final short DDTD_NODE_ATTRIBUTE											= 16;
	public static final short DDTD_NODE_CONDITIONAL_SECTION				= 17;
	public static final short DDTD_NODE_CONTENT												= 18;
	public static final short DDTD_NODE_PCDATA												= 19;
	public static final short DDTD_NODE_ELEMENT												= 20;
	public static final short DDTD_NODE_TREE_SUBSET										= 21;
	public static final short DDTD_NODE_ATTRIBUTE_DEFAULT 	= 22;
	public static final short DDTD_NODE_UNDEFINED											= 23;
	public static final short DDTD_NODE_EXTERNAL_ID 							= 24;
	public static final short DDTD_NODE_COMMAND											= 25;
		public static final short DDTD_NODE_HASH_ENTRY											= 250;

	/**
	 * Subset kinds returned by getSubsetKind; getEntityKindNow maps the first three to result
	 * codes, and the declaration searches treat DDTD_SUBSET_UNDEFINED specially.
	 */
	public static final short DDTD_SUBSET_EXTERNAL					= 1;
	public static final short DDTD_SUBSET_INTERNAL					= 2;
	public static final short DDTD_SUBSET_PARAMETER_ENTITY 	= 3;
	public static final short DDTD_SUBSET_UNDEFINED 				= 4;



	// ＤＯＭｌｅｖｅｌ１フィールド定義
	protected FiDtdNode m_pnodeNextSibling; //beobicte verkette Liste durch alle Kinder eines Elternknotens 
	/**
	 * Sibling ring invariant: the siblings form a circular doubly linked list, so the last child
	 * is the first child's previous sibling and a lone node links to itself; the end of the list
	 * is found by wrapping back to the parent's first child, never by null.
	 */
	protected FiDtdNode m_pnodePreviousSibling;
	/**
	 * Equal to this when the node has no parent; loops that climb the tree stop on this self-link,
	 * not on null.
	 */
	protected FiDtdNode m_pnodeParent;
	protected short m_nNodeType;
	protected String m_strNodeName;

	/**
	 * PE ring links, self-linked when empty; appendPENode splices into this ring and remove()
	 * takes it apart.
	 */
	protected FiDtdNode m_pnodeNextPE;
	protected FiDtdNode m_pnodePreviousPE;
	/**
	 * Ref ring links; appendRef gives every member that joins the ring the same m_pnodeParentRef.
	 */
	protected FiDtdNode m_pnodeNextRef;
	protected FiDtdNode m_pnodePreviousRef;
	/**
	 * Hash entry shared by the members of one Ref ring; it is null until appendRef copies one in.
	 */
	protected FiDtdHashEntry m_pnodeParentRef;

	//
	protected final void crossSibling(
				FiDtdNode pnodeNext ) {
		// Splices the sibling ring at this and pnodeNext. If they are in different rings,
		// pnodeNext's whole ring is inserted just before this. If they are in the same ring, it is
		// split into two rings. Example: with F in ring F,L and N alone, the call gives F,L,N, and
		// calling it again splits that back into F,L and N. Calling it with this node's own next
		// sibling cuts this node out as a lone ring.
		FiDtdNode pnodeTemp = pnodeNext.m_pnodePreviousSibling;

		pnodeTemp.m_pnodeNextSibling = this;
		pnodeNext.m_pnodePreviousSibling = m_pnodePreviousSibling; //doppel verkettete Liste wird zweifach verbunden 
		m_pnodePreviousSibling.m_pnodeNextSibling = pnodeNext;
		m_pnodePreviousSibling = pnodeTemp;
	}



	//
	//  ＤＴＤ木共通フィールド定義
	protected FiDtdNode m_pnodeNextAttribute;	// 属性チェイン 
	/**
	 * Attribute ring links, self-linked when empty; changed only through crossAttribute.
	 */
	protected FiDtdNode m_pnodePreviousAttribute;

	protected final void crossAttribute(
				FiDtdNode pnodeNext ) {
		// Same splice as crossSibling, applied to the attribute ring.
		FiDtdNode pnodeTemp = pnodeNext.m_pnodePreviousAttribute;

		pnodeTemp.m_pnodeNextAttribute = this;
		pnodeNext.m_pnodePreviousAttribute = m_pnodePreviousAttribute;
		m_pnodePreviousAttribute.m_pnodeNextAttribute = pnodeNext;
		m_pnodePreviousAttribute = pnodeTemp;
	}


	//
	protected final void crossRef(
				FiDtdNode pnodeNext ) {
		// Same splice as crossSibling, applied to the Ref ring.
		FiDtdNode pnodeTemp = pnodeNext.m_pnodePreviousRef;

		pnodeTemp.m_pnodeNextRef = this;
		pnodeNext.m_pnodePreviousRef = m_pnodePreviousRef;
		m_pnodePreviousRef.m_pnodeNextRef = pnodeNext;
		m_pnodePreviousRef = pnodeTemp;
	}


	//
	protected final void crossPE(
				FiDtdNode pnodeNext ) {
		// Same splice as crossSibling, applied to the PE ring.
		FiDtdNode pnodeTemp = pnodeNext.m_pnodePreviousPE;

		pnodeTemp.m_pnodeNextPE = this;
		pnodeNext.m_pnodePreviousPE = m_pnodePreviousPE;
		m_pnodePreviousPE.m_pnodeNextPE = pnodeNext;
		m_pnodePreviousPE = pnodeTemp;
	}



	public final String getNodeName(
    ) {
		return m_strNodeName;
	}



	public final short getNodeType(
            ) {
		return m_nNodeType;
	}

	protected final void setNodeType(
		short nNodeType ) {
		m_nNodeType = nNodeType;
	}

	public final FiDtdNode getParentNode(
    ) {
		// A self-linked parent marks a root or detached node, which is reported as null.
		if ( m_pnodeParent == this ) return null;
		return m_pnodeParent;
	}

	public final FiDtdNode getFirstChildNode(
    ) {
			return m_pnodeChild;
	}
	
	public final FiDtdNode getChildNode(int index)
			throws DOMException{
		// Steps index times along the sibling ring. The ring wraps, so an index at or past the
		// child count starts over: with three children, index 4 gives the second child. With no
		// children, index 0 gives null.
		FiDtdNode n =getFirstChildNode();
		for(int i=0;i<index;i++){
			n=n.m_pnodeNextSibling;
		}
		return n;
	}


	public final FiDtdNode getLastChildNode() {

		if ( m_pnodeChild == null ) {
			return null;
		}
		// The last child is found in one step, as the first child's previous sibling in the ring.
		return m_pnodeChild.m_pnodePreviousSibling;
	}



	public final FiDtdNode getNextSiblingNode(
        ) {

		// Null for a root, or when the next link has wrapped back to the first child, which means
		// this is the last child.
		if ( m_pnodeParent == this || m_pnodeParent.m_pnodeChild == m_pnodeNextSibling ) {
			return null;
		}
		return m_pnodeNextSibling;
	}



	public final FiDtdNode getPreviousSiblingNode(
        ) {

		// Null for a root, or for the first child, whose previous link wraps to the last child.
		if ( m_pnodeParent == this || m_pnodeParent.m_pnodeChild == this ) {
			return null;
		}
		return m_pnodePreviousSibling;
	}


	public final boolean hasChildNodes(
    ) {

		return ( m_pnodeChild != null );
	}

	
	public final FiDtdNode insertBeforeNode(
				FiDtdNode  nodeNewChild,
				FiDtdNode  nodeRefChild)
			throws DOMException {

		//  子ノードが無い → 子ノードの設定
		if ( nodeRefChild == null ) {
			// A null reference node appends only when there are no children; otherwise it falls
			// back to the first child, so the new node is inserted at the front, not at the end.
			if ( m_pnodeChild == null ) {
				return appendChildNode( nodeNewChild );
			}
			// 後続ノードが無い → 先頭子ノードの前
			nodeRefChild = m_pnodeChild;
		}

		// nodeNewChild is expected to be detached, because crossSibling moves its entire sibling
		// ring while only its own parent is set here; nodeRefChild is expected to be a child of
		// this.
		nodeNewChild.m_pnodeParent = this;

		nodeRefChild.crossSibling( nodeNewChild );	// リンク

		// Inserting before the first child puts the new node at the ring position before it, which
		// is the end, so the first-child pointer must move for the new node to become the front.
		if ( nodeRefChild == m_pnodeChild && nodeRefChild != null ) {
			m_pnodeChild = nodeNewChild;	// 見つかった新子ノードが先頭子ノード
		}

		return nodeNewChild;
	}




	public final FiDtdNode  replaceChildNode(
				FiDtdNode nodeNewChild,
				FiDtdNode nodeOldChild
    ){
		FiDtdNode nodeTemp;
		FiDtdNode nodeNext;

		// 置き換え対象が自身 → エラー
		if ( nodeOldChild == this ) {
			return null;	// エラー
		}

		// 旧ノードが最後の兄弟
		if ( m_pnodeChild.m_pnodePreviousSibling == nodeOldChild ) {
			// 旧ノードを除去し新ノードを追加する
			nodeTemp = removeChildNode(nodeOldChild);	// 廃止ノードを除去
			// For the last child, the next sibling wraps to the first child, and inserting before
			// it would put the new node at the front, so the new node is appended instead.
			appendChildNode( nodeNewChild );	// 新ノードを追加
			return nodeTemp;	// 廃止ノードを戻す
		}

		// The old node's next sibling is a real successor here, so inserting before it restores
		// the old position. If the old node was first, removing it made that successor the first
		// child, and insertBeforeNode then moves the first-child pointer to the new node.
		nodeNext = nodeOldChild.m_pnodeNextSibling;	// 後続ノードを待避

		nodeTemp = removeChildNode(nodeOldChild);	// 廃止ノードを除去

		insertBeforeNode( nodeNewChild, nodeNext );	// 後続ノードの前に追加

		return nodeTemp;	// 廃止ノードを戻す
	}




	public final FiDtdNode removeChildNode(
				FiDtdNode nodeChild
    ) throws DOMException {

		// Only a node whose parent is this is removed; otherwise the result is null and nothing
		// changes.
		if ( nodeChild.m_pnodeParent != this ) {
			return null;
		}
		// remove() is not final, and the base version also detaches the node from its PE,
		// attribute and Ref rings, not only from this parent.
		nodeChild.remove();

		return nodeChild;
	}



	public final FiDtdNode appendChildNode(
			FiDtdNode nodeNewChild
    ) {

		// With existing children, splicing before the first child puts the new node at the end of
		// the ring and leaves m_pnodeChild unchanged.
		nodeNewChild.m_pnodeParent = this;
		if ( m_pnodeChild != null ) {
			m_pnodeChild.crossSibling( nodeNewChild );
		} else {
			m_pnodeChild = nodeNewChild;
		}

		return nodeNewChild;
	}

	//
	public final boolean hasPEString(
        ) {

		// True when the PG ring holds other nodes, for example a parameter entity joined through
		// setStringLink.
		return(m_pnodeNextPG != this );
	}



	//

	protected final FiDtdNode getPreviousRefNode(
    ) {
		return m_pnodePreviousRef;
	}




	//

	protected final FiDtdNode getNextRefNode(
    ) {
		return m_pnodeNextRef;
	}




	//
	protected final void linkAfterRefNode(
			FiDtdNode pnode 			//前方ノード
			) {

		// Splices pnode's Ref ring into this one, just before this node.
		crossRef( pnode );
	}


	//
	protected final void unlinkAfterRefNode(
			) {

		// Splicing the previous Ref node with its successor (this node) cuts that previous node
		// out as a lone ring, and this node stays in place. Example: the ring X,P,this becomes
		// X,this, with P alone.
		m_pnodePreviousRef.crossRef( this );
	}


	//
	protected final void linkAfterAttributeNode(
				FiDtdNode pnode ) { //前方ノード

		// Splicing before this node's successor places pnode's attribute ring directly after this
		// node.
		m_pnodeNextAttribute.crossAttribute( pnode );
	}



	//
	protected final void unlinkAfterAttributeNode(
            ) {

		// Splicing the successor with its own successor cuts the node after this one out of the
		// attribute ring; this node stays.
		m_pnodeNextAttribute.crossAttribute( m_pnodeNextAttribute.m_pnodeNextAttribute);
	}
	
	/**
	 * Subclasses may extend removal; removeWithoutPE does the same work but leaves the PE ring
	 * intact.
	 */
	protected FiDtdNode remove() {
 
		if( m_pnodeNextPE != this ) {	// PEリストがある場合、
		
			FiDtdNode pnodePE = m_pnodeNextPE;	// リストを廃棄
			
			// Each pass splices the current PE member with its successor, cutting it out as a lone
			// ring, until the walk returns to this node. Afterwards every former member is
			// self-linked and this node is alone.
			while( pnodePE != this ) 
			{
				FiDtdNode pnode = pnodePE;
				pnodePE = pnode.m_pnodeNextPE;
				pnode.crossPE( pnodePE );
			}
		}
			
		return removeWithoutPE();
	}
	
	protected final FiDtdNode removeWithoutPE() {
		
		// Splicing with its own successor cuts this node out of the attribute ring, and the next
		// line does the same for the Ref ring. The PG ring and m_pnodeParentRef are not changed,
		// and the node keeps its own children.
		crossAttribute( m_pnodeNextAttribute );	// 自身を属性リストから除去
		crossRef( m_pnodeNextRef);		// 自身を参照リストから除去
			
		if( m_pnodeParent != this ) {	// 親ノードが有る場合、
		    // The first-child pointer must be fixed before the sibling unlink below, because after
		    // it m_pnodeNextSibling points at this node and the real successor is lost.
		    if( m_pnodeParent.m_pnodeChild == this ) {	// 自身が先頭の子ノードの場合、
		        if( m_pnodeNextSibling == this ) {	// 自身が唯一の子ノードの場合、
		            m_pnodeParent.m_pnodeChild = null;	// 無しにする
				  } else {
					m_pnodeParent.m_pnodeChild = m_pnodeNextSibling;	// 先頭の子ノードを更新
			 	}
			}
		}
		m_pnodeParent = this;	// 親ノードを無しにする
		crossSibling( m_pnodeNextSibling );	// 左右の子ノードをリンクする
		return this;
	}


	//
	protected final FiDtdTree getTreeNode(
    ) {
      // Climbs to the root through the parent self-link; the root is returned only if its kind is
      // DDTD_NODE_TREE, otherwise the result is null.
      FiDtdNode pnodeTree = this;
		
		while( pnodeTree != pnodeTree.m_pnodeParent ) {
			pnodeTree = pnodeTree.m_pnodeParent;
		}
		if( pnodeTree.m_nNodeType != DDTD_NODE_TREE ) {
			return null;
		}
		return (FiDtdTree)pnodeTree;
	}


	//
	protected final FiDtdNode getSubsetNode(
    ) {
		FiDtdNode pnodeTree = this;
		
		// Returns the nearest of this node and its ancestors whose kind is DDTD_NODE_TREE_SUBSET;
		// the root itself is never tested, because the loop stops on it.
		while( pnodeTree != pnodeTree.m_pnodeParent ) {
			if( pnodeTree.m_nNodeType == DDTD_NODE_TREE_SUBSET ) {
				return pnodeTree;
			}
			pnodeTree = pnodeTree.m_pnodeParent;
		}
		return null;
	}


	//
	protected final FiDtdTreeSubset getTreeSubsetNode(
    ) {
		FiDtdNode pnodeTree = this;
		
		// Returns the node among this node and its ancestors that sits directly under a
		// DDTD_NODE_TREE node, cast as a subset. The result is null when this node is the root or
		// no such ancestor exists.
		while( pnodeTree != pnodeTree.m_pnodeParent ) {
			if( pnodeTree.m_pnodeParent.m_nNodeType == DDTD_NODE_TREE ) {
				return (FiDtdTreeSubset)pnodeTree;
			}
			pnodeTree = pnodeTree.m_pnodeParent;
		}
		return null;
	}




	//
	protected final FiDtdTreeSubset getSubset(
    ) {
		FiDtdNode pnodeTree = this;
		
		// Same search as getSubsetNode, with the result typed as FiDtdTreeSubset.
		while( pnodeTree != pnodeTree.m_pnodeParent ) {
			if( pnodeTree.m_nNodeType == DDTD_NODE_TREE_SUBSET ) {
				return (FiDtdTreeSubset)pnodeTree;
			}
			pnodeTree = pnodeTree.m_pnodeParent;
		}
		return null;
	}




	//
	protected final FiDtdNode insertAsParent(
			FiDtdNode pnodeNewParent			//挿入ノード
			) {

		// The new parent must be fully detached, with its parent and every ring link pointing at
		// itself; otherwise null is returned and nothing changes. Its m_pnodeChild is not checked,
		// so any existing children stay and this node goes after them. This node must already have
		// a parent.
		if( pnodeNewParent.m_pnodeParent != pnodeNewParent
			  || pnodeNewParent.m_pnodeNextSibling != pnodeNewParent
				|| pnodeNewParent.m_pnodePreviousSibling != pnodeNewParent
				|| pnodeNewParent.m_pnodeNextPE != pnodeNewParent
				|| pnodeNewParent.m_pnodePreviousPE != pnodeNewParent
				|| pnodeNewParent.m_pnodeNextAttribute != pnodeNewParent
				|| pnodeNewParent.m_pnodePreviousAttribute != pnodeNewParent
				|| pnodeNewParent.m_pnodeNextRef != pnodeNewParent
				|| pnodeNewParent.m_pnodePreviousRef != pnodeNewParent) {
		    return null;
		} else{

		// The new parent is first placed right after this node, and then this node is cut out, so
		// the new parent takes exactly this node's position. Example: A,this,B becomes
		// A,this,new,B and then A,new,B.
		m_pnodeNextSibling.crossSibling( pnodeNewParent );

		pnodeNewParent.m_pnodeParent = m_pnodeParent;	// 親ノードを設定
		crossSibling( m_pnodeNextSibling );	// 兄弟リストをリンクする
		// If this node was the first child, its replacement must become the first child.
		if( m_pnodeParent.m_pnodeChild == this ) {	// 先頭の子ノードの場合、
			m_pnodeParent.m_pnodeChild = pnodeNewParent;	// 先頭の子ノードを新ノードにする
		}

		if( pnodeNewParent.m_pnodeChild == null ) {
			pnodeNewParent.m_pnodeChild = this;
		} else {
			pnodeNewParent.m_pnodeChild.crossSibling( this );
		}

		m_pnodeParent = pnodeNewParent;

		return pnodeNewParent;
		}
	}




	//
	protected final boolean isContainerOrDeclNode(
    ) {
		// Kinds accepted as a match by DTDgetFirstIncludeDecl: each declaration-like kind plus the
		// three container kinds, which are returned without being entered.
		switch( m_nNodeType ) {
		case DDTD_NODE_PROCESSING_INSTRUCTION:
		case DDTD_NODE_COMMENT:
		case DDTD_NODE_DECL_ELEMENT:
		case DDTD_NODE_DECL_ATTLIST:
		case DDTD_NODE_DECL_ENTITY:
		case DDTD_NODE_PARAMETER_ENTITY:
		case DDTD_NODE_DECL_PARAMETER_ENTITY:
		case DDTD_NODE_DECL_NOTATION:
		case DDTD_NODE_TEXT:
		case DDTD_NODE_CONDITIONAL_SECTION:
		case DDTD_NODE_TREE_SUBSET:
		case DDTD_NODE_UNDEFINED:
			return true;
		}
		return false;
	}



	//
	protected final boolean isDeclNode(
    ) {
		// Unlike isContainerOrDeclNode, this excludes parameter entities and subsets, and it
		// counts a conditional section only when isINCLUDE is false.
		switch( m_nNodeType ) {
		case DDTD_NODE_PROCESSING_INSTRUCTION:
		case DDTD_NODE_COMMENT:
		case DDTD_NODE_DECL_ELEMENT:
		case DDTD_NODE_DECL_ATTLIST:
		case DDTD_NODE_DECL_ENTITY:
		case DDTD_NODE_DECL_PARAMETER_ENTITY:
		case DDTD_NODE_DECL_NOTATION:
		case DDTD_NODE_TEXT:
		case DDTD_NODE_UNDEFINED:
			return true;

		case DDTD_NODE_CONDITIONAL_SECTION:
			if( ((FiDtdNodeConditionalSection) this).isINCLUDE() ) {
				return false;
			}
			return true;
		};
		return false;
	}




	//
	protected final boolean isNotContainerNode(
    ) {
		// Exactly three kinds are containers: parameter entity, subset and conditional section.
		// Callers use !isNotContainerNode() to test for a container.
		if( m_nNodeType != DDTD_NODE_PARAMETER_ENTITY
			  && m_nNodeType != DDTD_NODE_TREE_SUBSET
				&& m_nNodeType != DDTD_NODE_CONDITIONAL_SECTION) {
			return true;
		}
		return false;
	}



	//
	protected final FiDtdNodeDecl getDeclNode(
    ) {
		FiDtdNode pnodeTree = this;
		
		// Returns the nearest node among this node and its ancestors that isDeclNode accepts,
		// excluding the root; null when there is none.
		while( pnodeTree != pnodeTree.m_pnodeParent ) {
			if( pnodeTree.isDeclNode() ) {
				return (FiDtdNodeDecl)pnodeTree;
			}
			pnodeTree = pnodeTree.m_pnodeParent;
		}
		return null;
	}



	//
	protected final void appendRef(
			FiDtdNode pnode			//参照ノード
			) {
			FiDtdNode pnodeRef = pnode;

		// Walks pnode's whole Ref ring and gives every member this node's hash entry, then splices
		// that ring just before this node, so the joined ring shares one entry. The do-while ends
		// back at pnode, which was already set on the first pass.
		do {
			pnodeRef.m_pnodeParentRef = m_pnodeParentRef;

		} while( ( pnodeRef = pnodeRef.m_pnodeNextRef ) != pnode );
		pnodeRef.m_pnodeParentRef = m_pnodeParentRef;
		crossRef( pnode );
	}






	//
	protected FiDtdNode appendPENode(
			FiDtdNode pnode			//枝ノード
			) {

		// Splices pnode's PE ring just before this node and returns pnode.
		crossPE( pnode );
		return pnode;
	}




	//
	protected final void appendPG(
			FiDtdNode pnode			//枝ノード
			) {

		// Splices pnode's PG ring just before this node.
		crossPG( pnode );
	}




	//
	protected final void unlinkPG(
	) {

		// Splicing with its own successor cuts this node out of the PG ring.
		crossPG( m_pnodeNextPG );
	}




	//
	protected final FiDtdNodeContainer getContainerNode(
    ) {
      FiDtdNode pnodeContainer = this;
		
		// Returns the nearest container among this node and its ancestors, excluding the root;
		// null when there is none.
		while( pnodeContainer != pnodeContainer.m_pnodeParent ) {
			if( !(pnodeContainer.isNotContainerNode()) ) {
				return (FiDtdNodeContainer)pnodeContainer;
			}
			pnodeContainer = pnodeContainer.m_pnodeParent;
		}
		return null;
	}





	/*
	 * 親ノードをFiDtdNodeUndefinedとみなしてキャストして返します。
	 */
	public final FiDtdNodeUndefined getParentUndefinedNode(){
		// With no parent, m_pnodeParent is this, so the node's own kind is tested and the node
		// itself can be returned.
		if(m_pnodeParent.m_nNodeType==DDTD_NODE_UNDEFINED){
			return (FiDtdNodeUndefined)m_pnodeParent;
		}else{
			return null;
		}
	}

// ProzessingGroup
    protected FiDtdNode m_pnodeNextPG;
    /**
     * PG ring links, self-linked when the node is alone; setStringLink joins a node to a parameter
     * entity's ring, and searchPENode walks it.
     */
    protected FiDtdNode m_pnodePreviousPG;

    protected final void crossPG(
            FiDtdNode pnodeNext) {
        // Same splice as crossSibling, applied to the PG ring.
        FiDtdNode pnodeTemp = pnodeNext.m_pnodePreviousPG;

        pnodeTemp.m_pnodeNextPG = this;
        pnodeNext.m_pnodePreviousPG = m_pnodePreviousPG;
        m_pnodePreviousPG.m_pnodeNextPG = pnodeNext;
        m_pnodePreviousPG = pnodeTemp;
    }

    /**
     * このノードのParamterEntityNodeに対する参照を生成します。
			これは処理グループの為に必要です。
     */
    protected final void setStringLink(
            FiDtdNodeParameterEntity pnodePE) {
        FiDtdNode p=pnodePE;

        //pnodePEがヌルのときは何もしない。
        if (p == null) {
            return;
        }
        // Joins this node's PG ring into the parameter entity's ring, just before pnodePE, so that
        // searchPENode called from this node can reach it.
        p.appendPG(this);
    }


public final void setNodeName(
				String elementName){
    m_strNodeName=elementName;
}

	protected final short getEntityKindNow()
		{	FiDtdNode pnodeTree = getContainerNode();
		
		// The result comes from the nearest container. A parameter entity gives 9. A subset gives
		// 7, 6 or 2 for the external, internal and parameter-entity kinds. Any other case gives 9.
		// A conditional section hands the search to its parent, so nested sections are passed over
		// until a parameter entity or subset is found. A container must exist above this node,
		// because getContainerNode returns null otherwise.
		switch( pnodeTree.m_nNodeType ) {
		case DDTD_NODE_PARAMETER_ENTITY:
			return 9;

		case DDTD_NODE_CONDITIONAL_SECTION:
			return pnodeTree.getParentNode().getEntityKindNow();

		case DDTD_NODE_TREE_SUBSET:
			switch( ( (FiDtdTreeSubset) pnodeTree).getSubsetKind()) {
			case DDTD_SUBSET_EXTERNAL:
				return 7;
			case DDTD_SUBSET_INTERNAL:
				return 6;
			case DDTD_SUBSET_PARAMETER_ENTITY:
				return 2;
			}
			break;
		}

		return 9;
	}




	public final FiDtdNodeDecl DTDgetFirstIncludeDecl(
	) {

		// Scans forward from this node through its later siblings, stopping when the ring wraps to
		// the first child, and returns the first node that isContainerOrDeclNode accepts.
		FiDtdNode pnodeFirst = m_pnodeParent.m_pnodeChild;
		FiDtdNode pnodeDecl = this;

		if( m_pnodeParent == this ) {
			return null;
		}

		do{

			if( pnodeDecl.isContainerOrDeclNode() ) {
				return ( FiDtdNodeDecl ) ( pnodeDecl );
			}

			pnodeDecl = pnodeDecl.m_pnodeNextSibling;

		} while( ( pnodeDecl != pnodeFirst ) );

		// With no match among the siblings, the search continues from the parent's next sibling.
		// It ends with null when the parent is itself a last child, because that link wraps to the
		// first child.
		FiDtdNode pnodeSibling = m_pnodeParent.m_pnodeNextSibling;

		pnodeSibling =
			pnodeSibling == pnodeSibling.m_pnodeParent.m_pnodeChild ? null :
			pnodeSibling.DTDgetFirstIncludeDecl();

		return ( (FiDtdNodeDecl) pnodeSibling );
	}



	/*
		ノードリンクを戻します。INCLUDE や PE-STRING があるときは展開された TreeSubset を
			展開し、 その ノードリンクを戻します。
	 親ノードと自ノードが同じ時は、このノードはDTDに含まれないとみなします。 */

	public final FiDtdNodeDecl DTDgetLastIncludeDecl( ) {

		FiDtdNode pnodeDecl = this;

		if( m_pnodeParent == this )
			return null;

		// Scans backward from this node through each earlier sibling, stopping when the walk wraps
		// to the last child. A container is entered through its last child and searched the same
		// way, a subset of undefined kind ends the whole search with null, and a node that
		// isDeclNode accepts is returned.
		FiDtdNode pnodeLast = m_pnodeParent.m_pnodeChild.m_pnodePreviousSibling;

		do {

			if( !pnodeDecl.isNotContainerNode() ) {

// コンテナノードのとき

				if( pnodeDecl.m_nNodeType == DDTD_NODE_TREE_SUBSET
					&& ( (FiDtdTreeSubset) pnodeDecl).getSubsetKind() ==
					DDTD_SUBSET_UNDEFINED ) { // noch nicht definiert
					return null;
				} else {

					FiDtdNode pnodeChild = pnodeDecl.getLastChildNode();

					if( pnodeChild != null ) {
						FiDtdNodeDecl pnodeChildDecl =
							pnodeChild.DTDgetLastIncludeDecl();

						if( pnodeChildDecl != null ) {
							return pnodeChildDecl;
						}
					}
				}
			} else if( pnodeDecl.isDeclNode() ) {

// decl node

				return ( (FiDtdNodeDecl) pnodeDecl);
			}

			pnodeDecl = pnodeDecl.m_pnodePreviousSibling;

		} while( ( pnodeDecl != pnodeLast ) );

		// With nothing found, the search continues from the parent's previous sibling. It ends
		// with null when the parent is its own parent's first child.
		FiDtdNode pnodeSibling = m_pnodeParent.m_pnodePreviousSibling;

			pnodeSibling = pnodeSibling.m_pnodeParent.m_pnodeChild == pnodeSibling.m_pnodeNextSibling?
			null : pnodeSibling.DTDgetLastIncludeDecl();

		return (FiDtdNodeDecl) pnodeSibling;
	}




	/*
		ノードリンクを戻します。INCLUDE や PE-STRING があるときは展開された TreeSubset を
   		展開し、 その ノードリンクを戻します。
	 親ノードと自ノードが同じ時は、このノードはDTDに含まれないとみなします。
	*/
	protected final FiDtdNodeDecl DTDgetNextIncludeDecl() {
		FiDtdNode pnodeChild;
		FiDtdNodeDecl pnodeNextDecl;

		// A container with children is searched from its first child first; a childless container,
		// or one with no match inside, falls through to the sibling walk.
		if( !isNotContainerNode() && ( pnodeChild = m_pnodeChild ) != null
				&& ( pnodeNextDecl = pnodeChild.DTDgetFirstIncludeDecl() ) != null ) {
			return pnodeNextDecl;
		}

		FiDtdNode pnodeNext = m_pnodeNextSibling;
		FiDtdNode pnodeParent = pnodeNext.m_pnodeParent;

		// 末尾の兄弟まで来たら親の次の兄弟へ上がる
		while( pnodeParent != pnodeNext ) {
			if( pnodeNext != pnodeParent.m_pnodeChild ) {
				return pnodeNext.DTDgetFirstIncludeDecl();
			}
			pnodeNext = pnodeParent.m_pnodeNextSibling;
			pnodeParent = pnodeNext.m_pnodeParent;
		}

		return null;
	}




	public FiDtdNodeDecl getFirstIncludeDecl(
	) {
		FiDtdNode pnodeFirst = m_pnodeChild;
		// Depth-first search for the first declaration at or after this node. Declaration kinds
		// return themselves. A parameter entity, tree or defined subset descends into its first
		// child, and when it has no children the search moves to its next sibling.
		switch( m_nNodeType ) {
		case DDTD_NODE_PROCESSING_INSTRUCTION:
		case DDTD_NODE_COMMENT:
		case DDTD_NODE_TEXT:
		case DDTD_NODE_DECL_ELEMENT:
		case DDTD_NODE_DECL_ATTLIST:
		case DDTD_NODE_DECL_ENTITY:
		case DDTD_NODE_DECL_PARAMETER_ENTITY:
		case DDTD_NODE_DECL_NOTATION:
		case DDTD_NODE_UNDEFINED:

			// Declnode

			return ( (FiDtdNodeDecl)(this));

		case DDTD_NODE_PARAMETER_ENTITY:
		case DDTD_NODE_TREE:
			break;

		case DDTD_NODE_CONDITIONAL_SECTION:

// 条件付きセクション
			if( pnodeFirst == null ) {
				FiDtdNode pnodeSibling;

				return ( ( pnodeSibling = m_pnodeNextSibling) == m_pnodeParent.
								m_pnodeChild ? null : pnodeSibling.getFirstIncludeDecl());
			}

			// An included section returns the first match among its children and does not look
			// past the section when there is none; a section for which isINCLUDE is false is
			// returned itself.
			if( ((FiDtdNodeConditionalSection) this).isINCLUDE() ) {
				for(; pnodeFirst != null; pnodeFirst = pnodeFirst.
						getNextSiblingNode()) {
					FiDtdNodeDecl pnodeFirstDecl = pnodeFirst.
						getFirstIncludeDecl();
					if( pnodeFirstDecl != null ) {
						return (pnodeFirstDecl);
					}
				}
				return null;
			}

			// IGNORE

			return ( (FiDtdNodeDecl)this);

		case DDTD_NODE_TREE_SUBSET:

// TreeSubset

			if( ( (FiDtdTreeSubset) this).getSubsetKind() ==
				 FiDtdNode.DDTD_SUBSET_UNDEFINED ) {
				return ( m_pnodeNextSibling == this ? null :
								m_pnodeNextSibling.getFirstIncludeDecl());
			}
			break;

		default:

// それ以外のノード

			return null;
		}

		// A childless parameter entity, tree or subset hands the search to its next sibling; the
		// result is null when that link wraps to the first child or the node is alone.
		if( pnodeFirst == null ) {
			return ( (pnodeFirst = m_pnodeNextSibling) == m_pnodeParent.m_pnodeChild ||
							pnodeFirst == this ?
							null : pnodeFirst.getFirstIncludeDecl());
		}

		return pnodeFirst.getFirstIncludeDecl();
	}




	public FiDtdNodeDecl getLastIncludeDecl(
	) {
		// A childless node other than a parameter entity, tree or subset returns itself here,
		// before its kind is looked at.
		if( m_pnodeChild == null && m_nNodeType != DDTD_NODE_PARAMETER_ENTITY
				&& m_nNodeType != DDTD_NODE_TREE && m_nNodeType != DDTD_NODE_TREE_SUBSET ) {
			return ( (FiDtdNodeDecl)this);
		}

		// Only nodes with children, or a childless parameter entity, tree or subset, get this far;
		// pnodeLast is the last child, or null.
		FiDtdNode pnodeLast = m_pnodeChild == null ? null : m_pnodeChild.m_pnodePreviousSibling;

		switch( m_nNodeType ) {
		case DDTD_NODE_PROCESSING_INSTRUCTION:
		case DDTD_NODE_COMMENT:
		case DDTD_NODE_DECL_ELEMENT:
		case DDTD_NODE_DECL_ATTLIST:
		case DDTD_NODE_DECL_ENTITY:
		case DDTD_NODE_DECL_PARAMETER_ENTITY:
		case DDTD_NODE_DECL_NOTATION:
		case DDTD_NODE_UNDEFINED:

			// Declnode

			return ( (FiDtdNodeDecl)this);

		case DDTD_NODE_PARAMETER_ENTITY:
		case DDTD_NODE_TREE:
			break;

		case DDTD_NODE_CONDITIONAL_SECTION:

			if( pnodeLast == null ) {
				if( m_pnodeParent.m_pnodeChild == this ) {
					return null;
				}
				FiDtdNode pnode = m_pnodePreviousSibling;
				while( pnode !=
							m_pnodeParent.m_pnodeChild.m_pnodePreviousSibling ) {
					FiDtdNodeDecl pnodePrevious = pnode.getLastIncludeDecl();
					if(pnodePrevious != null){
						return pnodePrevious;
					}
					pnode = pnode.m_pnodePreviousSibling;
				}
				return null;
			}

			// An included section descends into its last child only; any other section returns
			// itself.
			if( ((FiDtdNodeConditionalSection) this).isINCLUDE() ) {
				return ( (pnodeLast.getLastIncludeDecl()));
			}

			// IGNORE

			return ( (FiDtdNodeDecl)this);

		case DDTD_NODE_TREE_SUBSET:

			// TreeSubset

			if( ( (FiDtdTreeSubset) this).getSubsetKind() ==
					FiDtdNode.DDTD_SUBSET_UNDEFINED ) {
				return null;
			}
			break;

		default:

			// それ以外のノード

			return null;
		}

		// A childless parameter entity, tree or subset hands the search to its previous sibling,
		// or returns null when it is the first child or has no siblings.
		if( pnodeLast == null ) {
			if( m_pnodeParent.m_pnodeChild == this || m_pnodePreviousSibling == this ) {
				return null;
			}
			pnodeLast = m_pnodePreviousSibling;
		}
		// With children, only the last child is asked, and it returns itself when it is a
		// declaration.
		return ( (pnodeLast.getLastIncludeDecl()));
	}




	protected final FiDtdNode getPreviousPG(
	) {

		return ( (m_pnodePreviousPG));
	}




	//
	protected final FiDtdNode getNextPG(
	) {

		return ( (m_pnodeNextPG));
	}


	//
	protected final FiDtdNode getNextLinearNode(
				FiDtdNode pnodeStopNode
    ) {

		FiDtdNode pnodeNext = m_pnodeChild;

		// Pre-order successor: the first child if there is one, otherwise the next node after this
		// subtree, bounded by pnodeStopNode.
		return (pnodeNext != null ? pnodeNext : getNextLinearParentNode(pnodeStopNode));
	}




	//
	protected final FiDtdNode getNextLinearParentNode(
				FiDtdNode pnodeStopNode
    ) {
      FiDtdNode pnodeNext = m_pnodeNextSibling;

		// As a last child (the next link wraps to the first child) or as a root, the method climbs
		// and looks for the parent's next sibling. The climb gives null at the root or when the
		// parent is pnodeStopNode. Example: with root R, children A and B, and a child a under A,
		// the search from a climbs to A, and A's next sibling B is returned.
		if( m_pnodeParent == this || pnodeNext == m_pnodeParent.m_pnodeChild ) {
          FiDtdNode pnodeParent = m_pnodeParent;

			return (pnodeParent == this || pnodeParent == pnodeStopNode ? null :
							pnodeParent.getNextLinearParentNode(pnodeStopNode));
		}
		return pnodeNext;
	}



	//
	protected final FiDtdNode getNextLinearParentNode(
				short nNodeType
    ) {
		FiDtdNode pnodeNext = m_pnodeNextSibling;

		// Same climb as the overload above, but it stops at the first ancestor whose kind equals
		// nNodeType instead of at a given node.
		if( pnodeNext == m_pnodeParent.m_pnodeChild ) {
			FiDtdNode pnodeParent = m_pnodeParent;

			return (pnodeParent == this || pnodeParent.m_nNodeType == nNodeType
							? null : pnodeParent.getNextLinearParentNode(nNodeType));
		}
		return pnodeNext;
	}




	//
	protected final void edit(
	) {

		// Marks the nearest enclosing subset as edited; with no such subset, nothing happens.
		FiDtdNode pnodeSubset = getSubsetNode();

		if( pnodeSubset != null ) {
			( (FiDtdTreeSubset) pnodeSubset).setEdit( true);
		}
	}

	// このノード以後の同一PGのparamterentitynodeを戻します。 
	protected final FiDtdNodeParameterEntity searchPENode(
	) {

		FiDtdNode pnodePG = this;

		// Walks the PG ring forward, starting after this node and stopping on return to it, so
		// this node itself is never returned; the result is null when no member is a parameter
		// entity.
		while(( pnodePG = pnodePG.getNextPG() ) != this ) {
			if( pnodePG.m_nNodeType == DDTD_NODE_PARAMETER_ENTITY ) {
				return( (FiDtdNodeParameterEntity)(pnodePG) );
			}
		}
		return null;
	}


	protected final String composeConvert(
			String pstr) { //Eintrag (Attribut) eines Knoten

		String pstrResult = "";
		if(pstr == null){
			return null;
		}
		// Escapes the five XML special characters. For example, a<"b" becomes a&lt;&quot;b&quot;.
		// Null gives null and "" gives "".
		for( int pos = 0; pos < pstr.length(); pos++ ) {
			char pchar = pstr.charAt( pos );
			switch( pchar ) {
				case '&':
					pstrResult +=  ( "&amp;");

					break;
				case '<':
					pstrResult +=  ( "&lt;");

					break;
				case '>':
					pstrResult +=  ( "&gt;");

					break;
				case '\"':
					pstrResult +=  ( "&quot;");

					break;

				case '\'':
					pstrResult +=  ( "&apos;");

					break;

				default:
					pstrResult += ( pchar );
					break;
			}
		}
		return ( pstrResult);
	}






	/*!
	 このノードが pnode 自身かその子孫かどうかを調べます。
	 */
	protected boolean isDescendant(FiDtdNode pnode) {
		FiDtdNode c = this;
		// Climbs through getParentNode, which gives null past the root, comparing nodes by
		// identity; a null pnode therefore gives false.
		while (c != null) {
			if (pnode == c)
				return true;
			c = c.getParentNode();
		}
		return false;
	}


	protected FiDtdNode() { // constructor

		m_nNodeType = DDTD_NODE_INIT;
		m_strNodeName = null;

		// The new node starts detached, with its parent and every ring link pointing at itself and
		// no child, so each ring starts with one node.
		m_pnodeNextSibling = m_pnodePreviousSibling = m_pnodeParent = this;
		m_pnodeNextPE = m_pnodePreviousPE = m_pnodeNextRef = m_pnodePreviousRef =
			m_pnodeNextPG = m_pnodePreviousPG = this;
		m_pnodeNextAttribute = m_pnodePreviousAttribute = this;
		m_pnodeParentRef = null;
		m_pnodeChild = null;
	}

	protected FiDtdNode(
				String strNodeName ) { //constructor
		m_nNodeType = DDTD_NODE_INIT;
		m_strNodeName = strNodeName;

		m_pnodeNextSibling = m_pnodePreviousSibling = m_pnodeParent = this;
		m_pnodeNextPE = m_pnodePreviousPE = m_pnodeNextRef = m_pnodePreviousRef =
			m_pnodeNextPG = m_pnodePreviousPG = this;
		m_pnodeNextAttribute = m_pnodePreviousAttribute = this;
		m_pnodeParentRef = null;
		m_pnodeChild = null;
	}

	protected FiDtdNode(
				short nNodeType,
				char[] pstrNodeName,
				int nOffset,
				int nLength){
		
		m_nNodeType = nNodeType;
		
		// new String copies the given slice and throws IndexOutOfBoundsException when nOffset and
		// nLength fall outside the array.
		m_strNodeName = new String(pstrNodeName,nOffset,nLength);
		
		m_pnodeNextSibling = m_pnodePreviousSibling = m_pnodeParent = this;
		m_pnodeNextPE = m_pnodePreviousPE = m_pnodeNextRef = m_pnodePreviousRef =
			m_pnodeNextPG = m_pnodePreviousPG = this;
		m_pnodeNextAttribute = m_pnodePreviousAttribute = this;
		
		m_pnodeParentRef = null;
		
		m_pnodeChild = null;
		m_pnodeNextPG = this;
		m_pnodePreviousPG = this;
	}

	protected FiDtdNode(
				short nNodeType,
				String strNodeName ) { //constructor on request
		m_nNodeType = nNodeType;
		m_strNodeName = strNodeName;

		m_pnodeNextSibling = m_pnodePreviousSibling = m_pnodeParent = this;
		m_pnodeNextPE = m_pnodePreviousPE = m_pnodeNextRef = m_pnodePreviousRef =
			m_pnodeNextPG = m_pnodePreviousPG = this;
		m_pnodeNextAttribute = m_pnodePreviousAttribute = this;
		m_pnodeParentRef = null;
		m_pnodeChild = null;
	}

// 先頭の子ノード
protected FiDtdNode m_pnodeChild;

}
